/*
 * Turns each pay server request's arguments into JSON text. Every public builder passes
 * alternating names and values to json, which fills a JSONObject and returns its string. The
 * new-order and paid-order requests share order, differing only in the paid flag. The builders
 * hold no state, so the one instance from getInstance can serve every caller.
 */
package com.soldalin.platform.single.request;

import com.soldalin.platform.single.item.XLOrderInfoData;
import com.soldalin.platform.single.util.PayOrderChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the text of each request to the pay servers: a JSON object of the request's values.
 */
public class RequestBuilder {

	private static RequestBuilder instance;

	/**
	 * Creates the instance lazily; synchronized so that two first calls on different threads still
	 * get the same object.
	 */
	public static synchronized RequestBuilder getInstance() {
		if (instance == null) {
			instance = new RequestBuilder();
		}
		return instance;
	}

	/** The JSON object of the given names and values, in pairs. */
	private static String json(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			// Names sit at even indexes and each value right after its name. An odd count makes
			// pairs[i + 1] run past the array, and a name that is not a String fails the cast.
			for (int i = 0; i < pairs.length; i += 2) {
				// A null value is put as JSONObject.NULL so its name still appears in the text.
				// For example, json("orderId", null) gives {"orderId":null}.
				json.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
			}
		} catch (JSONException e) {
			// JSONException is checked, so it is rethrown unchecked and callers need no try block.
			throw new IllegalArgumentException(e);
		}
		return json.toString();
	}

	private static String order(String channel, String orderId, String price, String productId, String subChannel,
			String desc, String extraInfo, boolean paid) {
		// paid is boxed so it is written as a JSON boolean, not as a string.
		return json("channel", channel, "orderId", orderId, "price", price, "productId", productId, "subChannel",
				subChannel, "desc", desc, "extraInfo", extraInfo, "paid", Boolean.valueOf(paid));
	}

	/** Tells the server of a new order (sdkServer/makeOrder). */
	public String buildOrderRequest(String channel, String orderId, String price, String productId, String subChannel,
			String desc, String extraInfo) {
		return order(channel, orderId, price, productId, subChannel, desc, extraInfo, false);
	}

	/** Tells the server an order was paid on the phone (sdkServer/makeOrder). */
	public String buildPaidRequest(String channel, String orderId, String price, String productId, String subChannel,
			String desc, String extraInfo) {
		return order(channel, orderId, price, productId, subChannel, desc, extraInfo, true);
	}

	public String buildQueryOrder(String orderId, PayOrderChannel channel) {
		// The channel's channelName is sent rather than the enum itself; a null channel throws
		// here.
		return json("orderId", orderId, "channel", channel.channelName);
	}

	/** The result the pay listener is told, for the server's records. */
	public String reportResult(int code, XLOrderInfoData data) {
		// code is boxed into a JSON number, while the status is turned into a string by
		// String.valueOf whatever its type.
		return json("code", Integer.valueOf(code), "orderId", data.getxlOrderId(), "price", data.getxlOrderPrice(),
				"productId", data.getxlOrderProductId(), "status", String.valueOf(data.getxlOrderStatus()));
	}

	/** A card payment: the card of the given type (operator or game card id), for the order. */
	public String buildStartCardPayParams(String orderId, int cardType, int count, String price, String cardNumber,
			String cardPassword, int cardCode, String productId) {
		// cardType, count and cardCode are boxed to JSON numbers; price stays the string the
		// caller gives.
		return json("orderId", orderId, "cardType", Integer.valueOf(cardType), "count", Integer.valueOf(count), "price",
				price, "cardNumber", cardNumber, "cardPassword", cardPassword, "cardCode", Integer.valueOf(cardCode),
				"productId", productId);
	}

	public String buildCardListParams(int cardType) {
		return json("cardType", Integer.valueOf(cardType));
	}

	public String buildBindingListParams() {
		// With no pairs, json returns the empty object {}.
		return json();
	}

	public String buildCardInfoParams(String bindId) {
		return json("bindId", bindId);
	}

	public String buildUnbindParams(String bindId, String payerId) {
		return json("bindId", bindId, "payerId", payerId);
	}

	public String buildCreditPayParams(String cardNumber, String validDate, String cvv2, String phone, String price,
			String orderId, String verifyCode, String productName, String payerId) {
		// Each argument goes under a key spelled as its parameter name, and null ones are sent as
		// JSON null.
		return json("cardNumber", cardNumber, "validDate", validDate, "cvv2", cvv2, "phone", phone, "price", price,
				"orderId", orderId, "verifyCode", verifyCode, "productName", productName, "payerId", payerId);
	}

	public String buildDebitPayParams(String cardNumber, String userName, String userId, String phone, String password,
			String price, String orderId, String verifyCode, String productName, String payerId) {
		// Same shape as the credit request, with the holder's name, id and password in place of
		// the valid date and CVV.
		return json("cardNumber", cardNumber, "userName", userName, "userId", userId, "phone", phone, "password",
				password, "price", price, "orderId", orderId, "verifyCode", verifyCode, "productName", productName,
				"payerId", payerId);
	}

	public String buildBindPayParams(String bindId, String price, String orderId, String bankName, String lastNumber,
			String payType, String productName, String verifyCode, int cardType) {
		// cardType is the only number here; every other value is sent as the string given.
		return json("bindId", bindId, "price", price, "orderId", orderId, "bankName", bankName, "lastNumber",
				lastNumber, "payType", payType, "productName", productName, "verifyCode", verifyCode, "cardType",
				Integer.valueOf(cardType));
	}

	public String buildResendVerifyCodeParams(String orderId) {
		// Gives the same text as buildQueryPayParams for the same order id.
		return json("orderId", orderId);
	}

	public String buildQueryPayParams(String orderId) {
		return json("orderId", orderId);
	}

	public String buildInitItems() {
		return json();
	}

	public String buildDrawOnce(int lotteryId) {
		return json("lotteryId", Integer.valueOf(lotteryId));
	}

	public String buildRecommend() {
		return json();
	}

	public String buildConfirmAward(String phone, String awardExtra, String verifyCode) {
		return json("phone", phone, "awardExtra", awardExtra, "verifyCode", verifyCode);
	}

	public String buildSendVerifyCode(String phone) {
		return json("phone", phone);
	}

	public String buildHistory(int pageIndex, int pageSize, int lotteryId) {
		// All three paging values are boxed so they are written as JSON numbers.
		return json("pageIndex", Integer.valueOf(pageIndex), "pageSize", Integer.valueOf(pageSize), "lotteryId",
				Integer.valueOf(lotteryId));
	}
}
