/*
 * Serializable holder of a public, mutable map. ChannelCache fills it with one entry per SMS price
 * and gives the same instance to every caller.
 */
package com.soldalin.platform.single.config;

import com.soldalin.platform.single.channel.ChannelDetail;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Which SMS channel serves which price: price (yuan, as the props give it) to channel.
 */
public class ChannelConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	public Map<String, ChannelDetail> priceChannels = new HashMap<String, ChannelDetail>();
}
