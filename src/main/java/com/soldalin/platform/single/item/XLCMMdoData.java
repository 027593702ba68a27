/*
 * Immutable holder of the five strings passed to the constructor, serialisable with version 1.
 */
package com.soldalin.platform.single.item;

import java.io.Serializable;

/**
 * Billing data of the China Mobile MDO (SMS) channel. XLDataBuilder copies it into XLAllParams.
 */
public class XLCMMdoData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String propsId;
	/**
	 * Kept as text; nothing here parses it.
	 */
	private String price;
	private String code;
	private String dest;
	private String channelNum;

	public XLCMMdoData(String propsId, String price, String code, String dest, String channelNum) {
		this.propsId = propsId;
		this.price = price;
		this.code = code;
		this.dest = dest;
		this.channelNum = channelNum;
	}

	public String getPropsId() {
		return propsId;
	}

	public String getPrice() {
		return price;
	}

	public String getCode() {
		return code;
	}

	public String getDest() {
		return dest;
	}

	public String getChannelNum() {
		return channelNum;
	}
}
