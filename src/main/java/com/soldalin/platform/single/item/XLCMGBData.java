/*
 * All seven values come through the constructor and only getters follow, so a change needs a new
 * object. It is Serializable with version 1, so it can be put in an Intent or Bundle like the
 * other billing data.
 */
package com.soldalin.platform.single.item;

import java.io.Serializable;

/**
 * Billing data of the China Mobile game base (GB) channel. XLDataBuilder copies it into XLAllParams.
 */
public class XLCMGBData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String gameName;
	private String cpName;
	private String cpServerNum;
	/**
	 * Passed through as given; nothing here reads it.
	 */
	private boolean userSms;
	private boolean repeated;
	/**
	 * Kept as text; nothing here parses it as a number.
	 */
	private String billingIndex;
	private String cpParam;

	public XLCMGBData(String gameName, String cpName, String cpServerNum, boolean userSms, boolean repeated,
			String billingIndex, String cpParam) {
		this.gameName = gameName;
		this.cpName = cpName;
		this.cpServerNum = cpServerNum;
		this.userSms = userSms;
		this.repeated = repeated;
		this.billingIndex = billingIndex;
		this.cpParam = cpParam;
	}

	public String getGameName() {
		return gameName;
	}

	public String getCpName() {
		return cpName;
	}

	public String getCpServerNum() {
		return cpServerNum;
	}

	public boolean isUserSms() {
		return userSms;
	}

	public boolean isRepeated() {
		return repeated;
	}

	public String getBillingIndex() {
		return billingIndex;
	}

	public String getCpParam() {
		return cpParam;
	}
}
