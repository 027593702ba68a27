/*
 * Holds one turntable item. It has no parse of its own, and LotteryResponse calls the inherited
 * parse once for each element of items.
 */
package com.soldalin.platform.single.item;

import com.soldalin.platform.single.net.response.BaseResponse;

/**
 * One item of the turntable as the server sends it. lotteryType 1: the prize is claimed with a phone
 * number and a verify code. extra is handed back to the server when the prize is claimed.
 */
public class PrizeItem extends BaseResponse {
	private int prizeId;
	private int type;
	private String name;
	private String code;
	/**
	 * Read back unchanged when the prize is claimed.
	 */
	private String extra;
	private int lotteryType;

	public int getPrizeId() {
		return prizeId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getExtra() {
		return extra;
	}

	public int getLotteryType() {
		return lotteryType;
	}
}
