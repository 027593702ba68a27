/*
 * Holds one item's data as a response object: plain get/set pairs over text fields, counts and an
 * owning PrizeInfo. Nothing is checked or derived here, so whatever is set is read back unchanged.
 */
package com.soldalin.platform.single.item;

import com.soldalin.platform.single.net.response.BaseResponse;

public class ItemInfo extends BaseResponse {


	/**
	 * Date-time pattern with a four-digit year and a 24-hour clock; being static and not final,
	 * reassigning it changes the value for every reader at once.
	 */
	public static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private String title;
    private String description;
    private String detail;
    /**
     * quantity, score, status and level are ints and read as 0 until set.
     */
    private int quantity;
    private int score;
    /**
     * Stays null until setOwner is called; getOwner returns that same reference.
     */
    private PrizeInfo owner;
    private String orderId;
    private int status;
    private int level;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOwner(PrizeInfo owner) {
        this.owner = owner;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getScore() {
        return this.score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public PrizeInfo getOwner() {
        return this.owner;
    }

    public String getDetail() {
        return this.detail;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public int getLevel() {
        return this.level;
    }
}
