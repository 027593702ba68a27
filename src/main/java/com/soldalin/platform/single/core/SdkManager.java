/*
 * Lazily creates one SdkManager under the class lock, and every caller of getSession gets the same
 * PaySession.
 */
package com.soldalin.platform.single.core;

/**
 * Entry to the pay center's one session.
 */
public class SdkManager {

	private static SdkManager instance;

	/**
	 * Final and built with the manager, so getSession never returns null.
	 */
	private final PaySession session = new PaySession();

	public static synchronized SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	public PaySession getSession() {
		return session;
	}
}
