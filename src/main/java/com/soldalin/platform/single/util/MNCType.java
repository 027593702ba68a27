/*
 * MncUtil.getMncType picks the constant. The records use the name field, which is a separate
 * member from Enum.name().
 */
package com.soldalin.platform.single.util;

/**
 * The mobile operator of the SIM card; name is the value written into the order records.
 */
public enum MNCType {
	CHINA_MOBILE("cm"), CHINA_UNICOM("cu"), CHINA_TELCOM("ct"), UNKNOWN("");

	public final String name;

	private MNCType(String name) {
		this.name = name;
	}
}
