package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pay servers' card paths: sdkServer/queryRechargeCardList (the game cards of the
 * data file cards.txt beside this file) and sdkServer/cardRecharge (a phone or game card sent for an
 * order made through OrderRoutes). A billing stand-in: a card of the right lengths leaves its order
 * as it is, not paid until a test marks it; a card of wrong lengths fails the order.
 */
public final class CardRoutes {

	/** The data file, from the project's root (the working directory of the build and of main). */
	static final File DATA = new File("stubs/standin/cards.txt");

	private CardRoutes() {
	}

	static void register(StandInServer server) {
		server.routeJson("/sdkServer/queryRechargeCardList", CardRoutes::queryCardList);
		server.routeJson("/sdkServer/cardRecharge", CardRoutes::cardRecharge);
	}

	/** The list's type, and its game cards (ids 4 and up) unless the phone says it holds that type. */
	private static JSONObject queryCardList(String path, Map<String, String> query, byte[] body) throws Exception {
		JSONObject request = StandInServer.json(body);
		List<String> lines = Files.readAllLines(DATA.toPath(), StandardCharsets.UTF_8);
		int type = Integer.parseInt(StandInServer.value(lines, "type", DATA));
		JSONObject answer = StandInServer.answer(0, "", "queryRechargeCardList").put("cardType", type);
		if (request.optInt("cardType") != type) {
			JSONArray cards = new JSONArray();
			for (String[] card : cards(lines)) {
				if (Integer.parseInt(card[0]) >= 4) {
					cards.put(new JSONObject().put("id", card[0]).put("cardname", card[1]).put("prices", card[4]));
				}
			}
			answer.put("card", cards);
		}
		return answer;
	}

	/**
	 * The card's number and password must have the lengths of its type: else the order fails
	 * (orderStatus 2). errorCode 1001 for an order never made, 1003 for an unknown card type.
	 */
	private static JSONObject cardRecharge(String path, Map<String, String> query, byte[] body) throws Exception {
		JSONObject request = StandInServer.json(body);
		String orderId = request.optString("orderId", "");
		JSONObject order = OrderRoutes.order(orderId);
		if (order == null) {
			return StandInServer.answer(1001, "order not found", "cardRecharge").put("orderId", orderId);
		}
		String[] card = null;
		for (String[] each : cards(Files.readAllLines(DATA.toPath(), StandardCharsets.UTF_8))) {
			if (each[0].equals(String.valueOf(request.optInt("cardType")))) {
				card = each;
			}
		}
		if (card == null) {
			return StandInServer.answer(1003, "unknown card type", "cardRecharge").put("orderId", orderId);
		}
		JSONObject answer;
		synchronized (order) {
			if (request.optString("cardNumber").length() != Integer.parseInt(card[2])
					|| request.optString("cardPassword").length() != Integer.parseInt(card[3])) {
				order.put("status", "2");
				answer = StandInServer.answer(0, "card number or password of wrong length", "cardRecharge");
			} else {
				answer = StandInServer.answer(0, "", "cardRecharge");
			}
			answer.put("orderId", orderId).put("orderStatus", Integer.parseInt(order.getString("status")))
					.put("orderPrice", order.optString("price"));
		}
		return answer;
	}

	/** The card lines: id, name, number length, password length, face values. */
	private static List<String[]> cards(List<String> lines) {
		List<String[]> cards = new ArrayList<String[]>();
		for (String line : lines) {
			if (line.length() > 0 && !line.startsWith("#") && line.indexOf('=') < 0) {
				cards.add(line.split("\\|"));
			}
		}
		return cards;
	}
}
