/*
 * One-method interface through which DKPlatform returns every answer as JSON text.
 */
package com.duoku.platform.single.callback;

/**
 * Answer of the pay center to the game: one JSON string.
 */
public interface IDKSDKCallBack {
	public void onResponse(String response);
}
