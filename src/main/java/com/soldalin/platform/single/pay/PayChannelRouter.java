/*
 * Builds the ChannelViewValue that decides which pay view opens for a price, and forwards a
 * confirmed SMS order to the matching SMS handler. Both read the channel config from ChannelCache
 * and the SIM operator from XLSingleSDKSettings.MNC. The value built here later comes back inside
 * PayOrderParams to handle, which routes by its channel name.
 */
package com.soldalin.platform.single.pay;

import com.soldalin.platform.single.cache.ChannelCache;
import com.soldalin.platform.single.channel.ChannelDetail;
import com.soldalin.platform.single.item.XLAllParams;
import com.soldalin.platform.single.pay.channel.ChannelViewValue;
import com.soldalin.platform.single.pay.model.PayOrderParams;
import com.soldalin.platform.single.payment.llsms.LdysPayHandler;
import com.soldalin.platform.single.payment.llsms.LlSmsPayHandler;
import com.soldalin.platform.single.setting.XLSingleSDKSettings;
import com.soldalin.platform.single.util.MNCType;
import com.soldalin.platform.single.util.PayOrderChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses how an order is paid. As a view router: the GB SDK when the game gave its data; an SMS
 * when the SIM's operator has an SMS channel for the price (the ldys one when the game gave its
 * MDO code and number, else the ll gateway); the third-party list otherwise. As the Action of
 * ET_ConfirmSendSMS: hands the confirmed SMS order to the handler of its channel.
 */
public class PayChannelRouter extends Action {

	public ChannelViewValue buildPayView(String propsId, String price, XLAllParams allParams, String payMode) {
		ChannelViewValue value = new ChannelViewValue();
		value.setAllParams(allParams);
		value.setPayMode(payMode);
		// Set on every branch, so even the SMS views know whether card payment is open for this
		// price.
		value.setSdkAllowed(isCardPrice(price));
		MNCType mnc = XLSingleSDKSettings.MNC;
		// Looked up by the exact price string, so "6" and "6.00" are different keys; null when the
		// config has no channel for the price.
		ChannelDetail detail = ChannelCache.getInstance(null).getChannelConfig().priceChannels.get(price);
		// The order of the tests sets precedence: GB data wins whatever the operator, and the MDO
		// branch also needs MNC to be CHINA_MOBILE.
		if (allParams != null && allParams.isGBData()) {
			value.setViewType(ViewType.VT_PayCMGBView);
			value.setChannelName(PayOrderChannel.CHANNEL_CM_GB_SDK.channelName);
		} else if (allParams != null && allParams.isMdoData() && mnc == MNCType.CHINA_MOBILE) {
			value.setViewType(ViewType.VT_PayMainSMSView);
			value.setChannelName(PayOrderChannel.CHANNEL_CM_LDYS.channelName);
		} else if (detail != null && mnc != MNCType.UNKNOWN && detail.getOperators().contains(mnc.name)) {
			value.setViewType(ViewType.VT_PayMainSMSView);
			value.setChannelDetail(detail);
			if (mnc == MNCType.CHINA_UNICOM) {
				value.setChannelName(PayOrderChannel.CHANNEL_CU_LL.channelName);
			} else if (mnc == MNCType.CHINA_TELCOM) {
				value.setChannelName(PayOrderChannel.CHANNEL_CT_LL.channelName);
			} else {
				value.setChannelName(PayOrderChannel.CHANNEL_CM_LL.channelName);
			}
		} else {
			value.setViewType(ViewType.VT_PayMainOtherView);
		}
		return value;
	}

	public ChannelViewValue buildOtherPayView(String price) {
		ChannelViewValue value = new ChannelViewValue();
		value.setViewType(ViewType.VT_PayMainOtherView);
		value.setSdkAllowed(isCardPrice(price));
		return value;
	}

	/** Recharge cards (yeepay) are offered only for the prices that the channel config covers. */
	private static boolean isCardPrice(String price) {
		return ChannelCache.getInstance(null).getChannelConfig().priceChannels.containsKey(price);
	}

	@Override
	public void handle(Map<DataKey, Object> data) {
		PayOrderParams params = (PayOrderParams) data.get(DataKey.UIDATA);
		ChannelViewValue value = params.getChannel();
		// Needs UIDATA to hold a PayOrderParams with its channel set. On the ldys path allParams
		// is also read, and buildPayView always sets it on that branch.
		if (PayOrderChannel.CHANNEL_CM_LDYS.channelName.equals(value.getChannelName())) {
			Map<DataKey, Object> ldys = new HashMap<DataKey, Object>();
			ldys.put(DataKey.LDYS_PARAMCONTEXT, params.getOrder().getContext());
			ldys.put(DataKey.LDYS_DEST, value.getAllParams().getDest());
			ldys.put(DataKey.LDYS_CODE, value.getAllParams().getCode());
			ldys.put(DataKey.LDYS_ORDER, params.getOrder());
			new LdysPayHandler().handle(ldys);
		} else {
			// Every other channel name, the ll ones included, goes to the ll handler with the
			// original map.
			new LlSmsPayHandler().handle(data);
		}
	}
}
