package com.frank.xltx.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class XLTXSharePreferenceUtils {
	private SharedPreferences sharedPreferences;

	public static XLTXSharePreferenceUtils getInstance(Context context) {
		return new XLTXSharePreferenceUtils(context);
	}

	private XLTXSharePreferenceUtils(Context context) {
		sharedPreferences = context.getSharedPreferences("xltx_game", Context.MODE_PRIVATE);
	}

	public int getInt(String key) {
		return sharedPreferences.getInt(key, 0);
	}
}
