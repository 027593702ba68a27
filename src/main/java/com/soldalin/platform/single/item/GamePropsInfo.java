/*
 * Holds the purchase the game asks for. It is Serializable with a fixed version of 1, so it can be
 * put in an Intent or Bundle.
 */
package com.soldalin.platform.single.item;

import java.io.Serializable;

/**
 * The prop the game sells: id, price in yuan, title and the game's own data passed through. thirdPay
 * is the third-party channel the game asks for, null for none.
 */
public class GamePropsInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String propsId;
	/**
	 * Kept as text as the game gives it; nothing here parses it as a number.
	 */
	private String price;
	private String title;
	private String userdata;
	/**
	 * Not set by the constructor, so it stays null unless setThirdPay is called.
	 */
	private String thirdPay;

	public GamePropsInfo(String propsId, String price, String title, String userdata) {
		this.propsId = propsId;
		this.price = price;
		this.title = title;
		this.userdata = userdata;
	}

	public String getPropsId() {
		return propsId;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getUserdata() {
		return userdata;
	}

	public String getThirdPay() {
		return thirdPay;
	}

	public void setThirdPay(String thirdPay) {
		this.thirdPay = thirdPay;
	}
}
