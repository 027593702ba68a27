/*
 * Lists the pay channels, each with a stable string name and a number. The lookup by name scans
 * values() in order and maps anything unmatched to CHANNEL_UNKNOWN.
 */
package com.soldalin.platform.single.util;

/**
 * The pay channels of an order: channelName is the name stored with the order, sent to the server
 * and used in resource names ("channel_" + name, "pay_other_" + name + "_icon"); channelvalue is its
 * number.
 */
public enum PayOrderChannel {
	/**
	 * Renaming a channelName changes the resource names built from it. Names already stored with
	 * orders would then resolve to CHANNEL_UNKNOWN.
	 */
	CHANNEL_CM_MDO("cmmdo", 1),
	CHANNEL_CM_MM("cmmm", 2),
	CHANNEL_CM_GB_SDK("cmgbsdk", 3),
	CHANNEL_CM_GB_SDK_OTHER("cmgbsdkother", 4),
	CHANNEL_CM_LL("cmll", 5),
	CHANNEL_CM_LDYS("cmldys", 6),
	CHANNEL_CU_LL("cull", 7),
	CHANNEL_CU_SHENGFENG("cushengfeng", 8),
	CHANNEL_CT_LL("ctll", 9),
	CHANNEL_CT_EGAME("ctegame", 10),
	CHANNEL_UNICOM_WOSTORESDK("wostoresdk", 11),
	CHANNEL_ALIPAY("alipay", 12),
	CHANNEL_YEEPAY("yeepay", 13),
	CHANNEL_QUICKPAY("quickpay", 14),
	CHANNEL_TENCENTMM("tencentmm", 15),
	CHANNEL_GAMECARD("gamecard", 16),
	CHANNEL_GAMECARD_JUNNET("junnet", 17),
	CHANNEL_GAMECARD_SNDACARD("sndacard", 18),
	CHANNEL_GAMECARD_QQCARD("qqcard", 19),
	CHANNEL_GAMECARD_NETEASE("netease", 20),
	CHANNEL_GAMECARD_SOHU("sohu", 21),
	CHANNEL_GAMECARD_WANMEI("wanmei", 22),
	CHANNEL_GAMECARD_ZHENGTU("zhengtu", 23),
	CHANNEL_GAMECARD_TIANXIA("tianxia", 24),
	CHANNEL_GAMECARD_TIANHONG("tianhong", 25),
	CHANNEL_GAMECARD_JIUYOU("jiuyou", 26),
	CHANNEL_GAMECARD_ZONGYOU("zongyou", 27),
	/**
	 * Number 0 is kept for this fallback, outside the 1 to 27 range of the real channels.
	 */
	CHANNEL_UNKNOWN("", 0);

	public final String channelName;
	public final int channelvalue;

	private PayOrderChannel(String channelName, int channelvalue) {
		this.channelName = channelName;
		this.channelvalue = channelvalue;
	}

	/**
	 * The channel with this name; CHANNEL_UNKNOWN for null or a name no channel has.
	 */
	public static PayOrderChannel getPayOrderChannelByString(String name) {
		for (PayOrderChannel channel : values()) {
			// equals is called on the constant's name, not on the argument, so a null name falls
			// through without a NullPointerException.
			if (channel.channelName.equals(name)) {
				return channel;
			}
		}
		return CHANNEL_UNKNOWN;
	}
}
