/*
 * Sends each pay center event to TalkingDataGA with a fresh parameter map that always holds the
 * keys label1, label2 and value. It also logs the event id and map at debug level. The one shared
 * instance holds no state.
 */
package com.soldalin.platform.single.stats;

import android.util.Log;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay center's events, handed to the analytics the app carries (TalkingDataGA): an event id with
 * its two labels and its value.
 */
public class StatsTracker {
	private static StatsTracker instance;

	public static synchronized StatsTracker getInstance() {
		if (instance == null) {
			instance = new StatsTracker();
		}
		return instance;
	}

	public void onEvent(String eventId, String label1, String label2, int value) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("label1", label1);
		params.put("label2", label2);
		params.put("value", Integer.valueOf(value));
		// The map is logged through its toString before the same map is handed to TalkingDataGA.
		Log.d("StatsTracker", eventId + " " + params);
		TalkingDataGA.onEvent(eventId, params);
	}
}
