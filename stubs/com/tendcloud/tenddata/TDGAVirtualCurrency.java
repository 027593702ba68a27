package com.tendcloud.tenddata;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for TalkingData's virtual currency events (see TalkingDataGA): rewards, charge
 * requests and successful charges kept in memory as text.
 */
public class TDGAVirtualCurrency {
	private static final List<String> records = new ArrayList<String>();

	public static synchronized void onReward(double virtualCurrencyAmount, String reason) {
		add("reward " + (int) virtualCurrencyAmount + " " + reason);
	}

	public static synchronized void onChargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType, double virtualCurrencyAmount,
			String paymentType) {
		add("request " + orderId + " " + iapId + " " + (int) currencyAmount + " " + currencyType
				+ " " + (int) virtualCurrencyAmount + " " + paymentType);
	}

	public static synchronized void onChargeSuccess(String orderId) {
		add("success " + orderId);
	}

	/**
	 * Records go only to memory and the log, with amounts cut to whole numbers, where TalkingData
	 * sends these events to its servers.
	 */
	private static void add(String record) {
		records.add(record);
		Log.i(TalkingDataGA.TAG, record);
	}

	/** Each call as "reward|request|success" and its values, oldest first. */
	public static synchronized List<String> getRecords() {
		return new ArrayList<String>(records);
	}
}
