/*
 * Records a pay order for the CM GB SDK channel and later reports whether it was paid. handle
 * takes the session activity, reads the PayOrder and ChannelViewValue from the UI intent, gives
 * the order a fresh id and this channel, reports it to the server as unpaid when online, and
 * stores it locally. onPaySuccess and onPayFailed read the order field that handle set, so handle
 * must run first. Both notify the session's pay listener and finish the session activity. The
 * handler is a shared singleton, so a second handle replaces the pending order.
 */
package com.soldalin.platform.single.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.soldalin.platform.single.core.SdkConfig;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.db.OrderDatabase;
import com.soldalin.platform.single.item.XLAllParams;
import com.soldalin.platform.single.item.XLOrderInfoData;
import com.soldalin.platform.single.item.XLOrderStatus;
import com.soldalin.platform.single.net.HttpClient2;
import com.soldalin.platform.single.net.NetworkUtil;
import com.soldalin.platform.single.order.PayOrder;
import com.soldalin.platform.single.pay.Action;
import com.soldalin.platform.single.pay.DataKey;
import com.soldalin.platform.single.request.RequestBuilder;
import com.soldalin.platform.single.setting.XLSingleSDKSettings;
import com.soldalin.platform.single.util.AppUtil;
import com.soldalin.platform.single.util.LogUtil;
import com.soldalin.platform.single.util.MessageUtils;
import com.soldalin.platform.single.util.PayOrderChannel;
import com.soldalin.platform.single.util.ResUtil;
import com.soldalin.platform.single.pay.channel.ChannelViewValue;

import java.util.Map;

public class CmGbPayHandler extends Action {
	
	private CmGbPayHandler() {}
	
	/**
	 * Holder idiom: INSTANCE is built on the first getInstance call, when the JVM initialises this
	 * nested class.
	 */
	private static class SingletonHolder {
		static CmGbPayHandler INSTANCE = new CmGbPayHandler();
	}

	public static CmGbPayHandler getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Static, so it is shared by every caller. handle sets it, and onPaySuccess and onPayFailed
	 * use it later for database access and the toast.
	 */
	static Activity activity;
	private PayOrder order;
	
	private LogUtil logger = LogUtil.getLogger(CmGbPayHandler.class.getSimpleName());
	private XLAllParams allParams;

	/**
	 * Builds the unpaid-order message when isSuccess is false and the paid message when it is
	 * true, with an empty fifth argument. It passes a null callback, so nothing ever reads the
	 * server's reply.
	 */
	private void submitOrder(final String orderid, boolean isSuccess) {
		String message = null;
		if (!isSuccess) {
			message = RequestBuilder.getInstance().buildOrderRequest(order.channel, orderid, order.getPrice(),
					order.productId, "", order.desc, order.extraInfo);
		} else {
			message = RequestBuilder.getInstance().buildPaidRequest(order.channel, orderid, order.getPrice(),
					order.productId, "", order.desc, order.extraInfo);
		}
		HttpClient2.getInstance().request("https://api.example/sdkServer/makeOrder", 3, message, null);
	}

	public void setActivity(Activity activity) {
		CmGbPayHandler.activity = activity;
	}

	@Override
	public void handle(Map<DataKey, Object> data) {
		Activity activity = SdkManager.getInstance().getSession().getActivity();
		setActivity(activity);
		
		Intent intent = (Intent)data.get(DataKey.UIDATA);
		// Throws NullPointerException if the intent carries no "order" extra.
		order = (PayOrder)intent.getSerializableExtra("order");
		ChannelViewValue params = (ChannelViewValue)intent.getSerializableExtra("channel_view_value");
		allParams = params.getAllParams();
		
		// A 15-character id, written into the order before the server request and the local insert
		// so both use it.
		String orderId = MessageUtils.generateId(15);
		order.setOrderId(orderId);
		order.setChannel(PayOrderChannel.CHANNEL_CM_GB_SDK.channelName);
		// When offline the server never hears of the order, but the local insert below still runs.
		if(NetworkUtil.isAvailable()){
			submitOrder(orderId, false);
		}
		OrderDatabase.getInstance(activity).insertOrder(order);
		reset();
	}
	
	private void reset() {
	}


	/**
	 * The msg arguments are ignored. The only effect is the global init flag.
	 */
	public void onSdkInit(String... msg) {
		XLSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK = true;
	}
	
	public void onPaySuccess() {
		if(NetworkUtil.isAvailable()){
			//通知后台已经支付成功
			submitOrder(order.orderId, true);
		}
		// One date value is shared by every record written below.
		String date = AppUtil.getCurrentDate();
		if (SdkConfig.getInstance().isStatEnabled()) {
			// 充值成功统计IMSI
			OrderDatabase.getInstance(activity).insertImsiRecord(date, PayOrderChannel.CHANNEL_CM_MM.channelName,
					order.getPrice(),false);
		}
		OrderDatabase.getInstance(activity).insertPayRecord(date, XLSingleSDKSettings.MNC.name,
				order.channel, order.getPrice(),false);
		XLOrderInfoData orderInfoData = new XLOrderInfoData();
		orderInfoData.setxlOrderPayChannel(PayOrderChannel.CHANNEL_CM_GB_SDK_OTHER);
		orderInfoData.setxlOrderPrice(order.getPrice());
		orderInfoData.setxlOrderProductId(order.productId);
		orderInfoData.setxlOrderId(order.orderId);
		orderInfoData.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_SUCCESS);
		// Listener first, then the activity is finished, so the listener still sees a live
		// session.
		SdkManager.getInstance().getSession().getPayListener().notifyResult(3010, orderInfoData);
		SdkManager.getInstance().getSession().getActivity().finish();
	}
	
	public void onPayFailed() {
		XLOrderInfoData orderInfoData = new XLOrderInfoData();
		orderInfoData.setxlOrderPayChannel(PayOrderChannel.CHANNEL_CM_GB_SDK_OTHER);
		orderInfoData.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);
		orderInfoData.setxlOrderId(order.orderId);
		orderInfoData.setxlOrderPrice(order.getPrice());
		orderInfoData.setxlOrderProductId(order.productId);
		SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, orderInfoData);
		// Uses the static activity set by handle for both the context and the string lookup.
		Toast.makeText(activity, ResUtil.getString(activity, "xl_payment_order_failed"), Toast.LENGTH_LONG).show();
		SdkManager.getInstance().getSession().getActivity().finish();
	}
}
