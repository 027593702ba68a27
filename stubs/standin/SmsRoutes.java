package standin;

import com.soldalin.platform.single.util.HashUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the SMS pay gateway of the ll channels (it can't be had here): it checks the
 * request's signature and answers the SMS to send, a pay code and a centre number made from the
 * order in the request. Whether the SMS pays is up to the phone's sent result, not to this server.
 */
final class SmsRoutes {

	/** The signing key that the client's gateway request uses. */
	static final String SIGN_KEY = "YOUR_SIGN_KEY";

	static void register(StandInServer server) {
		server.route("/llsms/getPayInfo", SmsRoutes::payInfo);
	}

	private static byte[] payInfo(String path, Map<String, String> query, byte[] body) throws Exception {
		String orderNo = query.get("orderNo");
		String price = query.get("rmbPrice");
		String type = query.get("type");
		String answer;
		if (orderNo == null || price == null || type == null) {
			answer = "{\"status\":1001}";
		} else if (!HashUtil.hash((query.get("cpId") + query.get("productId") + price + orderNo
				+ query.get("reqTime") + SIGN_KEY).getBytes(StandardCharsets.UTF_8), true).equals(query.get("sign"))) {
			answer = "{\"status\":1002}";
		} else {
			answer = "{\"status\":1000,\"data\":{\"msgPayCode\":\"LL" + type + "#" + price + "#" + orderNo
					+ "\",\"msgCenterNum\":\"1066" + type + "0" + price + "\"}}";
		}
		return answer.getBytes(StandardCharsets.UTF_8);
	}
}
