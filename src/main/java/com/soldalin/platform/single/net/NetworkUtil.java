/*
 * Reads connectivity through the context of the SDK session; with no context, no connectivity
 * service or no active network, it answers false.
 */
package com.soldalin.platform.single.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soldalin.platform.single.core.SdkManager;

/**
 * Whether the device is online, seen from the pay center's application; false before any of its
 * activities started.
 */
public class NetworkUtil {

	public static boolean isAvailable() {
		Context context = SdkManager.getInstance().getSession().getContext();
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as offline.
		return info != null && info.isConnected();
	}
}
