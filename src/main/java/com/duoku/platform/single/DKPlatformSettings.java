/*
 * Holds the single mode init accepts; init ignores the value passed.
 */
package com.duoku.platform.single;

/**
 * Settings of the pay center's front door.
 */
public class DKPlatformSettings {

	/** What the game takes from the SDK: pay only. */
	public enum SdkMode {
		SDK_PAY
	}
}
