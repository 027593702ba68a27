/*
 * Builds a fixed channel set once per process. It holds four third-party channels in a set order
 * and the same SMS channel detail for each of the ten prices in SMS_PRICES. The context given to
 * getInstance is not used. Callers get a copy of the channel names but the one shared
 * ChannelConfig.
 */
package com.soldalin.platform.single.cache;

import android.content.Context;

import com.soldalin.platform.single.channel.ChannelDetail;
import com.soldalin.platform.single.config.ChannelConfig;
import com.soldalin.platform.single.util.PayOrderChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pay center's channels: the third-party list of the main view and the SMS channel of each
 * price.
 */
public class ChannelCache {

	/** The SMS gateway of the ll channels. */
	static final String LL_GATEWAY = "https://api.example/llsms/getPayInfo";
	/**
	 * Prices are keys as strings, so a lookup must use the same text: "10" matches and "10.0" does
	 * not.
	 */
	static final String[] SMS_PRICES = { "1", "2", "4", "5", "6", "8", "10", "15", "20", "30" };

	private static ChannelCache instance;

	private final List<String> channels = new ArrayList<String>();
	private final ChannelConfig channelConfig = new ChannelConfig();

	private ChannelCache() {
		channels.addAll(Arrays.asList(PayOrderChannel.CHANNEL_ALIPAY.channelName,
				PayOrderChannel.CHANNEL_YEEPAY.channelName,
				PayOrderChannel.CHANNEL_QUICKPAY.channelName,
				PayOrderChannel.CHANNEL_GAMECARD.channelName));
		for (String price : SMS_PRICES) {
			// Each price gets its own ChannelDetail, and every one covers all three operator
			// groups through the one gateway.
			channelConfig.priceChannels.put(price, new ChannelDetail("cm,cu,ct", LL_GATEWAY));
		}
	}

	public static synchronized ChannelCache getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelCache();
		}
		return instance;
	}

	/** A copy: the caller may reorder it. */
	public List<String> getChannels() {
		return new ArrayList<String>(channels);
	}

	public ChannelConfig getChannelConfig() {
		// The live object, not a copy, so a change to its map is seen by every later caller.
		return channelConfig;
	}
}
