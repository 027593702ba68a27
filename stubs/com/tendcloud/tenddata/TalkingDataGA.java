package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the TalkingData game analytics SDK, which is not served: it keeps what it is
 * given in memory and logs it. Only the members the app calls are here.
 */
public class TalkingDataGA {
	static final String TAG = "TalkingDataGA";
	private static String appId;
	private static String channelId;
	private static final List<String> eventIds = new ArrayList<String>();
	private static final List<Map<String, Object>> eventParams = new ArrayList<Map<String, Object>>();

	/**
	 * Only stores and logs the ids, where the TalkingData SDK starts reporting to its servers.
	 */
	public static synchronized void init(Context context, String appId, String channelId) {
		TalkingDataGA.appId = appId;
		TalkingDataGA.channelId = channelId;
		Log.i(TAG, "init " + appId + " " + channelId);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Keeps a copy of the params in memory rather than sending the event to TalkingData.
	 */
	public static synchronized void onEvent(String eventId, Map<String, Object> params) {
		eventIds.add(eventId);
		eventParams.add(new HashMap<String, Object>(params));
		Log.i(TAG, "event " + eventId + " " + params);
	}

	public static synchronized String getAppId() {
		return appId;
	}

	public static synchronized String getChannelId() {
		return channelId;
	}

	public static synchronized List<String> getEventIds() {
		return new ArrayList<String>(eventIds);
	}

	public static synchronized List<Map<String, Object>> getEventParams() {
		return new ArrayList<Map<String, Object>>(eventParams);
	}
}
