/*
 * Reads ints from the private preferences file xltx_game; a key that is missing reads as 0.
 */
package com.frank.xltx.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class XLTXSharedPreferencesUtils {
	private SharedPreferences sharedPreferences;

	public static XLTXSharedPreferencesUtils getInstance(Context context) {
		// Each call makes a new wrapper, but Android returns the same preferences object for the
		// same file name.
		return new XLTXSharedPreferencesUtils(context);
	}

	private XLTXSharedPreferencesUtils(Context context) {
		sharedPreferences = context.getSharedPreferences("xltx_game", Context.MODE_PRIVATE);
	}

	public int getInt(String key) {
		return sharedPreferences.getInt(key, 0);
	}
}
