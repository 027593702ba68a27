/*
 * Carries the order and its ChannelViewValue together into PayChannelRouter.handle, which needs
 * both set. The getters getOrder and getChannel pair with setPayOrder and setChannelValue.
 */
package com.soldalin.platform.single.pay.model;

import com.soldalin.platform.single.order.PayOrder;
import com.soldalin.platform.single.pay.channel.ChannelViewValue;

/**
 * What a pay view hands to a pay handler: the order and the channel chosen for it.
 */
public class PayOrderParams {

	private PayOrder payOrder;
	private ChannelViewValue channelValue;

	public PayOrder getOrder() {
		return payOrder;
	}

	public void setPayOrder(PayOrder payOrder) {
		this.payOrder = payOrder;
	}

	public ChannelViewValue getChannel() {
		return channelValue;
	}

	public void setChannelValue(ChannelViewValue channelValue) {
		this.channelValue = channelValue;
	}
}
