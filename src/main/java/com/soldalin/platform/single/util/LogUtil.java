/*
 * Wraps android.util.Log with a tag cut from a dotted name; only the debug level is offered.
 */
package com.soldalin.platform.single.util;

import android.util.Log;

/**
 * A logger named after the class that uses it, writing to the Android log.
 */
public class LogUtil {

	private final String tag;

	private LogUtil(String tag) {
		this.tag = tag;
	}

	public static LogUtil getLogger(String name) {
		// Example: "com.x.PayView" gives the tag "PayView". A name with no dot gives lastIndexOf
		// -1, so the whole name is kept.
		return new LogUtil(name.substring(name.lastIndexOf('.') + 1));
	}

	public void d(String message) {
		Log.d(tag, message);
	}
}
