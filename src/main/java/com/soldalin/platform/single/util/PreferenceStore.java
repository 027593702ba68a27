/*
 * A process-wide singleton around one private SharedPreferences file. Every write uses commit,
 * which writes to disk before returning, so each put blocks the calling thread until the value is
 * saved.
 */
package com.soldalin.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay center's small saved values (last successful channel, remembered card...), in one
 * SharedPreferences file.
 */
public class PreferenceStore {

	private static PreferenceStore instance;
	/**
	 * The application context is held so getInstance can tell whether the cached store belongs to
	 * the current application. Because it is the application context, holding it does not keep an
	 * activity alive.
	 */
	private final Context application;
	private final SharedPreferences preferences;

	private PreferenceStore(Context application) {
		this.application = application;
		preferences = application.getSharedPreferences("xl_pay_preferences", Context.MODE_PRIVATE);
	}

	/** The store of the context's application (a new application, as in tests, gets its own). */
	public static synchronized PreferenceStore getInstance(Context context) {
		Context application = context.getApplicationContext();
		// This is an identity comparison. A different application object replaces the singleton,
		// and the new store opens the same file name in that application's storage.
		if (instance == null || instance.application != application) {
			instance = new PreferenceStore(application);
		}
		return instance;
	}

	/** "" when the key is not set. */
	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	/** 0 when the key is not set. */
	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}
