/*
 * Process-wide tap debounce. Every call resets the timestamp, even a rejected one, so taps that
 * keep coming under 500 ms apart all count as fast.
 */
package com.soldalin.platform.single.util;

/**
 * Ignores a second tap that comes within half a second of the one before.
 */
public class ClickUtil {

	private static long lastClickTime;

	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}
}
