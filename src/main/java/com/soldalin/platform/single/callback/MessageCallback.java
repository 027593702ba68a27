/*
 * Single-method callback that carries one string.
 */
package com.soldalin.platform.single.callback;

/**
 * Receives one text message, such as the province LocationHelper finds.
 */
public interface MessageCallback {
	void onMessage(String message);
}
