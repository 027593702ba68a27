/*
 * Immutable holder of five values set by the constructor. The fields MMid, MMkey and SKIN keep
 * their capitals, so their getters are getMMid, getMMkey and getSKIN.
 */
package com.soldalin.platform.single.item;

import java.io.Serializable;

/**
 * Billing data of the China Mobile MM channel. XLDataBuilder copies it into XLAllParams.
 */
public class XLCMMMData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String MMid;
	private String MMkey;
	private String paycode;
	private String userdata;
	/**
	 * An int passed through unchanged, with no range checked.
	 */
	private int SKIN;

	public XLCMMMData(String mmId, String mmKey, String paycode, String userdata, int skin) {
		this.MMid = mmId;
		this.MMkey = mmKey;
		this.paycode = paycode;
		this.userdata = userdata;
		this.SKIN = skin;
	}

	public String getMMid() {
		return MMid;
	}

	public String getMMkey() {
		return MMkey;
	}

	public String getPaycode() {
		return paycode;
	}

	public String getUserdata() {
		return userdata;
	}

	public int getSKIN() {
		return SKIN;
	}
}
