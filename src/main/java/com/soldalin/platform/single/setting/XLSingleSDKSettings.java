package com.soldalin.platform.single.setting;

import com.soldalin.platform.single.util.MNCType;

/**
 * Settings of the pay center for this run, filled when the SDK starts.
 */
public class XLSingleSDKSettings {
	/** 0 landscape, 1 portrait. */
	public static int SCREEN_ORIENT = 1;
	/** Operator of the SIM card. */
	public static MNCType MNC = MNCType.UNKNOWN;
	/** Channel id of this build, sent with SMS orders. */
	public static String SDK_CHANNELID = "";
	/** Set once the game base (GB) SDK has started. */
	public static boolean GAMEBASE_SDK_INIT_IS_OK = false;
}
