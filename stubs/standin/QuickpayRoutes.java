package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the pay servers' quick pay (bank card) paths: the cards bound, kept per payer; card
 * info by bind id or number (numbers starting 4 or 5 are credit cards, others debit); debit and
 * bound-card payments, each first sending a six-digit verify code to the card's phone that the
 * second call must carry (a new one when asked again); the payment's state; unbinding. A card is
 * bound once its code was right.
 * A billing stand-in: a payment stays processing ("1") until a test marks its order paid ("3") or
 * failed ("2") with {@link OrderRoutes#mark}.
 */
public final class QuickpayRoutes {

	/** The cards bound, by payer id ("" for none). */
	private final Map<String, List<JSONObject>> cardsByPayer = new ConcurrentHashMap<String, List<JSONObject>>();
	/** The payments asked for, by order id: the card, its payer, the code sent, whether it went through. */
	private final Map<String, JSONObject> payments = new ConcurrentHashMap<String, JSONObject>();
	/** The last code sent to each phone (the phones' inboxes, whichever server sent it). */
	private static final Map<String, String> SENT = new ConcurrentHashMap<String, String>();
	private final AtomicInteger bindIds = new AtomicInteger();
	private static final SecureRandom RANDOM = new SecureRandom();

	private QuickpayRoutes() {
	}

	/** Each server keeps its own cards and payments. */
	static void register(StandInServer server) {
		QuickpayRoutes routes = new QuickpayRoutes();
		server.routeJson("/sdkServer/getQuickpayBindinglist", routes::bindingList);
		server.routeJson("/sdkServer/getCardInfo", routes::cardInfo);
		server.routeJson("/sdkServer/unbindQuickpayCard", routes::unbind);
		server.routeJson("/sdkServer/doDebitQuickpay", routes::debitPay);
		server.routeJson("/sdkServer/doBindingQuickpay", routes::bindPay);
		server.routeJson("/sdkServer/queryYibaoPay", routes::queryPay);
		server.routeJson("/sdkServer/againGetVerifycode", routes::resend);
	}

	/** The last verify code sent to the phone (what its owner would read in the SMS), null when none. */
	public static String sentCode(String phone) {
		return SENT.get(phone);
	}

	private JSONObject bindingList(String path, Map<String, String> query, byte[] body) throws Exception {
		JSONObject request = StandInServer.json(body);
		JSONArray cards = new JSONArray();
		for (JSONObject card : cards(text(request, "payerId"))) {
			cards.put(shown(card));
		}
		return answer(0, "").put("cards", cards);
	}

	/** The bound card of that bind id, else the card of that number; 600001 for neither. */
	private JSONObject cardInfo(String path, Map<String, String> query, byte[] body) throws Exception {
		String id = text(StandInServer.json(body), "bindId");
		JSONObject card = bound(id);
		if (card == null && id.matches("\\d{13,19}")) {
			card = card(id, "");
		}
		if (card == null) {
			return answer(600001, "unknown card");
		}
		return answer(0, "").put("cards", new JSONArray().put(shown(card)));
	}

	private JSONObject unbind(String path, Map<String, String> query, byte[] body) throws Exception {
		JSONObject request = StandInServer.json(body);
		String bindId = text(request, "bindId");
		List<JSONObject> cards = cards(text(request, "payerId"));
		synchronized (cards) {
			for (JSONObject card : cards) {
				if (card.getString("bindId").equals(bindId)) {
					cards.remove(card);
					return answer(0, "").put("bindId", bindId);
				}
			}
		}
		return answer(600054, "card not bound");
	}

	private JSONObject debitPay(String path, Map<String, String> query, byte[] body) throws Exception {
		JSONObject request = StandInServer.json(body);
		boolean valid = text(request, "cardNumber").matches("\\d{13,19}") && text(request, "phone").matches("\\d{11}")
				&& text(request, "userName").length() > 0 && text(request, "userId").matches("\\d{15}|\\d{17}[\\dXx]")
				&& text(request, "password").matches("\\d{6}");
		return pay(request, valid ? card(text(request, "cardNumber"), text(request, "phone")) : null);
	}

	private JSONObject bindPay(String path, Map<String, String> query, byte[] body) throws Exception {
		JSONObject request = StandInServer.json(body);
		JSONObject card = bound(text(request, "bindId"));
		if (card == null) {
			return answer(600053, "card not bound");
		}
		return pay(request, card);
	}

	/**
	 * Without a code: sends one to the card's phone and answers an empty verifyCode (the code goes to
	 * the phone only). With one: it must be the last sent for the order (600116 else); then the card
	 * is bound and the payment goes through, answering the order's state.
	 */
	private JSONObject pay(JSONObject request, JSONObject card) throws Exception {
		if (card == null) {
			return answer(600100, "card refused");
		}
		String orderId = text(request, "orderId");
		String code = text(request, "verifyCode");
		if (code.length() == 0) {
			JSONObject payment = new JSONObject().put("card", card).put("payer", text(request, "payerId"));
			payments.put(orderId, payment);
			send(payment);
			return answer(0, "").put("orderId", orderId).put("verifyCode", "");
		}
		JSONObject payment = payments.get(orderId);
		if (payment == null || OrderRoutes.order(orderId) == null) {
			return answer(600049, "order not found");
		}
		synchronized (payment) {
			if (!code.equals(payment.getString("code"))) {
				return answer(600116, "verify code wrong");
			}
			payment.put("submitted", true);
		}
		bind(payment.getString("payer"), card);
		return answer(0, "").put("orderId", orderId).put("status", status(orderId));
	}

	/** Sends a new verify code for the payment to its card's phone; 600049 for an order that asked for none. */
	private JSONObject resend(String path, Map<String, String> query, byte[] body) throws Exception {
		String orderId = text(StandInServer.json(body), "orderId");
		JSONObject payment = payments.get(orderId);
		if (payment == null) {
			return answer(600049, "order not found");
		}
		send(payment);
		return answer(0, "").put("orderId", orderId);
	}

	/** "0" for a payment that did not go through, else its order's state: "1" processing, "2" failed, "3" paid. */
	private JSONObject queryPay(String path, Map<String, String> query, byte[] body) throws Exception {
		String orderId = text(StandInServer.json(body), "orderId");
		JSONObject payment = payments.get(orderId);
		String status = payment != null && payment.optBoolean("submitted") ? status(orderId) : "0";
		return answer(0, "").put("orderId", orderId).put("status", status);
	}

	private static String status(String orderId) throws Exception {
		JSONObject order = OrderRoutes.order(orderId);
		synchronized (order) {
			String status = order.getString("status");
			return "3".equals(status) || "2".equals(status) ? status : "1";
		}
	}

	/** A new code for the payment, sent to its card's phone. */
	private static void send(JSONObject payment) throws Exception {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		synchronized (payment) {
			payment.put("code", code);
		}
		JSONObject card = payment.getJSONObject("card");
		SENT.put(card.getString("phone"), code);
	}

	/** A card of this number: credit (type 2) when it starts with 4 or 5, else debit (1). */
	private static JSONObject card(String number, String phone) throws Exception {
		boolean credit = number.startsWith("4") || number.startsWith("5");
		return new JSONObject().put("number", number).put("phone", phone)
				.put("bankName", credit ? "\u4fe1\u7528\u5361" : "\u50a8\u84c4\u5361")
				.put("lastNum", number.substring(number.length() - 4)).put("payType", credit ? "credit" : "debit")
				.put("cardType", credit ? 2 : 1);
	}

	private void bind(String payer, JSONObject card) throws Exception {
		List<JSONObject> cards = cards(payer);
		synchronized (cards) {
			if (card.has("bindId")) {
				return;
			}
			for (JSONObject kept : cards) {
				if (kept.getString("number").equals(card.getString("number"))) {
					return;
				}
			}
			card.put("bindId", "B" + bindIds.incrementAndGet());
			cards.add(card);
		}
	}

	private JSONObject bound(String bindId) throws Exception {
		for (List<JSONObject> cards : cardsByPayer.values()) {
			synchronized (cards) {
				for (JSONObject card : cards) {
					if (card.getString("bindId").equals(bindId)) {
						return card;
					}
				}
			}
		}
		return null;
	}

	private List<JSONObject> cards(String payer) {
		return cardsByPayer.computeIfAbsent(payer, p -> new ArrayList<JSONObject>());
	}

	/** What the app is told of a card: not its number nor phone. */
	private static JSONObject shown(JSONObject card) throws Exception {
		return new JSONObject().put("bindId", card.optString("bindId")).put("bankName", card.getString("bankName"))
				.put("lastNum", card.getString("lastNum")).put("payType", card.getString("payType"))
				.put("cardType", card.getInt("cardType"));
	}

	/** The request's value, "" when it is missing or null. */
	private static String text(JSONObject request, String name) throws Exception {
		return request.isNull(name) ? "" : request.getString(name);
	}

	private static JSONObject answer(int errorCode, String errorMessage) throws Exception {
		return new JSONObject().put("errorCode", errorCode).put("errorMessage", errorMessage);
	}
}
