/*
 * Pays by carrier SMS. handle picks the carrier channel, gives the order a 24-character id,
 * registers a receiver for the SMS-sent broadcast, reports the unpaid order when online, saves it,
 * and asks the gateway for a pay code. fetchUrl blocks on the calling thread and hands the body to
 * onOrderResponse and parseResponse. parseResponse sends the pay code by SMS on status 1000 and
 * calls onOrderFailed otherwise. SmsResultReceiver marks the order paid or closed when the send
 * result comes back. The receiver must be registered before the gateway call, because both failure
 * and send paths unregister it.
 */
package com.soldalin.platform.single.payment.llsms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;

import com.soldalin.platform.single.channel.ChannelDetail;
import com.soldalin.platform.single.core.SdkConfig;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.db.OrderDatabase;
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
import com.soldalin.platform.single.util.HashUtil;
import com.soldalin.platform.single.util.MessageUtils;
import com.soldalin.platform.single.util.MncUtil;
import com.soldalin.platform.single.util.PayOrderChannel;
import com.soldalin.platform.single.util.ProductUtil;
import com.soldalin.platform.single.util.ToastUtil;
import com.soldalin.platform.single.pay.model.PayOrderParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LlSmsPayHandler extends Action implements OrderResponseCallback {
	/**
	 * Set by setChannel to "1", "2" or "3" and sent as the type query value. It stays null until
	 * setChannel runs.
	 */
	private String simType = null;
	
	private PayOrderParams payParams;
	private PayOrder order;
	private PayOrderChannel payChannel;
	private Context context;
	private ChannelDetail channelDetail;
	private String channelName;
	SmsResultReceiver receiver;

	/**
	 * Unregisters the receiver that handle registered before notifying the listener with 3011.
	 */
	public void onOrderFailed(){
		XLOrderInfoData orderInfoData = new XLOrderInfoData();
		orderInfoData.setxlOrderPayChannel(payChannel);
		orderInfoData.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);
		orderInfoData.setxlOrderId(order.orderId);
		orderInfoData.setxlOrderPrice(order.getPrice());
		orderInfoData.setxlOrderProductId(order.productId);
		context.unregisterReceiver(receiver);
		SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, orderInfoData);
	}
	
	/**
	 * The unpaid message is built when isSuccess is false and the paid one when it is true. The
	 * null callback means the reply is not read.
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

	/**
	 * True when the insert returned a row id other than -1. handle ignores the result.
	 */
	public boolean saveOrder(PayOrder order) {
		long rowId = OrderDatabase.getInstance(context).insertOrder(order);
		return rowId != -1;
	}
	
	/**
	 * A null or empty body counts as failure. Only status 1000 with data.msgPayCode and
	 * data.msgCenterNum goes on. For example,
	 * {"status":1000,"data":{"msgPayCode":"X","msgCenterNum":"Y"}} sends "X" to "Y". Missing keys
	 * throw JSONException, which is caught and also ends in onOrderFailed.
	 */
	public void parseResponse(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject json = new JSONObject(result);
				int status = json.getInt("status");
				if (status == 1000) {
					JSONObject resData = json.getJSONObject("data");
					String msgPayCode = resData.getString("msgPayCode");
					String msgCenterNum = resData.getString("msgCenterNum");
					sendSms(msgCenterNum, msgPayCode, order);
				} else {
					onOrderFailed();
				} 
			} catch (Exception e) {
				e.printStackTrace();
				onOrderFailed();
			}
		} else {
			// 网络访问异常
			onOrderFailed();
		}
	}

	private void sendOrderRequest() {
		String gateurl = channelDetail.getGatewayUrl();
		String cpId = "YOUR_CP_ID";
		String imsi = MncUtil.formatImsi(SdkConfig.getInstance().getImsi());
		String rmbPrice = order.getPrice();
		String orderNo = order.orderId;
		// Read once, because the same timestamp must appear in both the query and the signature.
		String reqTime = AppUtil.formatDate("yyyyMMddHHmmss");
		String cpRemark = buildCpRemark(order);
		String productId = "YOUR_PRODUCT_ID";
		// Upper-cased hash of cpId, productId, price, order number, time and key, joined with no
		// separators. The gateway has to join them in the same order.
		String sign = HashUtil.hash((cpId + productId + rmbPrice + orderNo + reqTime + "YOUR_SIGN_KEY")
				.getBytes(), false).toUpperCase();
		String baseUrl = gateurl + "?" + "orderNo=" + orderNo + "&";
		baseUrl += "rmbPrice=" + rmbPrice + "&";
		baseUrl += "reqTime=" + reqTime + "&";
		baseUrl += "cpId=" + cpId + "&";
		baseUrl += "productId=" + productId + "&";
		baseUrl += "imsi=" + imsi + "&";
		// Only cpRemark is URI-encoded. The other values go into the query as they are.
		baseUrl += "cpRemark=" + Uri.encode(cpRemark) + "&";
		baseUrl += "type=" + simType + "&";
		baseUrl += "sign=" + sign;
		fetchUrl(baseUrl, this);
	}
	
	/**
	 * Gives "SDK" plus the order id, then product, channel id, price and extraInfo separated by
	 * commas. For example, id "A1", product "P", channel "C", price "6" and extra "e" give
	 * "SDKA1,P,C,6,e". A null extraInfo is appended as "null".
	 */
	private String buildCpRemark(PayOrder payOrder) {
		StringBuffer buf = new StringBuffer();
		String orderid = payOrder.orderId;
		String productId = ProductUtil.convert(payOrder.productId);
		String channelid = XLSingleSDKSettings.SDK_CHANNELID;
		String price = payOrder.getPrice();
		String extraInfo = payOrder.extraInfo;
		buf.append("SDK").append(orderid).append(",").append(productId)
				.append(",").append(channelid).append(",").append(price)
				.append(",").append(extraInfo);
		return buf.toString();
	}

	private void sendSms(String phone, String content, PayOrder payOrder) {
		Intent sentIntent = new Intent("com.duoku.sms.send");
		sentIntent.putExtra("orderid", payOrder.orderId);
		// The order is stamped and marked non-retryable before the send, so its running thread
		// sees those values.
		payOrder.lastUpdateTime = System.currentTimeMillis();
		payOrder.retryable = false;
		// Request code 0 with FLAG_CANCEL_CURRENT, so a new send cancels the pending intent from
		// any earlier send with the same action.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				sentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		ToastUtil.show(context, content + "\n" + "to:" + phone);
		SmsManager.getDefault()
				.sendTextMessage(phone, null, content, sentPI, null);
		// PayOrder is a Runnable. It starts right after the send is queued, without waiting for
		// the send result.
		new Thread(payOrder).start();
	}
	
	/**
	 * Handles one send result. It unregisters itself on the first broadcast. RESULT_OK marks the
	 * order paid and successful, and any other code closes and expires it.
	 */
	class SmsResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The result code that SmsManager set on the sent PendingIntent.
			int resultCode = getResultCode();
			ToastUtil.show(LlSmsPayHandler.this.context, "receiver onReceive resultCode=" + resultCode);
			if (receiver != null) {
				try {
					LlSmsPayHandler.this.context.unregisterReceiver(receiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (resultCode == Activity.RESULT_OK) {
				LlSmsPayHandler.this.order.paid = true;
				LlSmsPayHandler.this.order.markSuccess(true);
			} else {
				LlSmsPayHandler.this.order.closed = true;
				LlSmsPayHandler.this.order.expire();
			}
		}
	}
	
	/**
	 * Blocking GET. A non-200 status or any exception leaves result null, which parseResponse
	 * treats as failure. Response lines are joined with no line breaks.
	 */
	public void fetchUrl(String url, OrderResponseCallback callback) {
		// Runs on the calling thread; the response always goes to this handler
		String result = null;
		BufferedReader in = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(new URI(url));
			HttpResponse response = client.execute(request);

			// Get the response
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				in = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
			}
			// Reached only when no exception was thrown before it.
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		onOrderResponse(result);
	}
	
	/**
	 * 向服务器下请求号码
	 */
	@Override
	public void handle(Map<DataKey, Object> params) {
		// Here UIDATA holds a PayOrderParams, and the context comes from its order.
		payParams = (PayOrderParams) params.get(DataKey.UIDATA);
		context = payParams.getOrder().getContext();
		channelDetail = payParams.getChannel().getChannelDetail();
		order = payParams.getOrder();
		// Both are required later, by sendOrderRequest and by every order update.
		if (channelDetail == null || order == null) {
			throw new NullPointerException(
					"Neither smscode nor order can be null or empty.");
		}
		String orderId = MessageUtils.generateId(24);

		// Runs before setChannel on the order so that channelName is already filled in.
		setChannel(MncUtil.getMncType(context).name);
		order.setOrderId(orderId);
		order.setChannel(channelName);
		// Registered before any request, because onOrderFailed and the receiver itself unregister
		// it.
		receiver = new SmsResultReceiver();
		context.registerReceiver(receiver, new IntentFilter(
				"com.duoku.sms.send"));
		
		if(NetworkUtil.isAvailable()){
			submitOrder(orderId, false);
		}
		
		saveOrder(order);
		sendOrderRequest();
	}

	@Override
	public void onOrderResponse(String result) {
		parseResponse(result);
	}

	/**
	 * When online, tells the server the order is paid. It always writes the IMSI record (if
	 * statistics are on), the MNC record and the pay record under one date. It then notifies the
	 * listener with 3010 and shows the order's success dialog.
	 */
	public void onPaySuccess() {
		if(NetworkUtil.isAvailable()){
			//通知后台已经支付成功
			submitOrder(order.orderId, true);
		}
		String date = AppUtil.getCurrentDate();
		if (SdkConfig.getInstance().isStatEnabled()) {
			// 充值成功统计IMSI
			OrderDatabase.getInstance(context).insertImsiRecord(date, channelName, order.getPrice(),false);
		}
		OrderDatabase.getInstance(context).insertMncRecord(date, XLSingleSDKSettings.MNC.name,
				channelName, order.getPrice());
		OrderDatabase.getInstance(context).insertPayRecord(date, XLSingleSDKSettings.MNC.name,
				order.channel, order.getPrice(),false);

		XLOrderInfoData orderInfoData = new XLOrderInfoData();
		orderInfoData.setxlOrderPayChannel(payChannel);
		orderInfoData.setxlOrderPrice(order.getPrice());
		orderInfoData.setxlOrderProductId(order.productId);
		orderInfoData.setxlOrderId(order.orderId);
		orderInfoData.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_SUCCESS);
		SdkManager.getInstance().getSession().getPayListener().notifyResult(3010, orderInfoData);
		order.showSuccessDialog(null);
	}
	
	/**
	 * "cm" maps to type 1 with CHANNEL_CM_LL, "cu" to 2 with CHANNEL_CU_LL and "ct" to 3 with
	 * CHANNEL_CT_LL. Any other value falls back to type 1 with CHANNEL_CM_LL. A null mnc throws
	 * NullPointerException.
	 */
	public void setChannel(String mnc) {
		if (mnc.equals("cm")) {
			simType = "1";
			payChannel = PayOrderChannel.CHANNEL_CM_LL;
			channelName = payChannel.channelName;
		} else if (mnc.equals("cu")) {
			simType = "2";
			payChannel = PayOrderChannel.CHANNEL_CU_LL;
			channelName = payChannel.channelName;
		} else if (mnc.equals("ct")) {
			simType = "3";
			payChannel = PayOrderChannel.CHANNEL_CT_LL;
			channelName = payChannel.channelName;
		} else {
			simType = "1";
			payChannel = PayOrderChannel.CHANNEL_CM_LL;
			channelName = payChannel.channelName;
		}
	}
}
