package standin;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the pay servers' order paths (sdkServer/makeOrder, sdkServer/queryOrderById): it keeps
 * each order it is told of, by id, with status "1" (not paid). A billing stand-in: nothing the app
 * sends marks an order paid or failed; only a test's own call to {@link #mark} does.
 */
public final class OrderRoutes {

	/** The orders told of, by order id: the request's values and "status". */
	private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<String, JSONObject>();

	private OrderRoutes() {
	}

	static void register(StandInServer server) {
		server.routeJson("/sdkServer/makeOrder", OrderRoutes::makeOrder);
		server.routeJson("/sdkServer/queryOrderById", OrderRoutes::queryOrder);
	}

	/** Test-only: sets the status of an order told of, "2" failed or "3" paid. */
	public static void mark(String orderId, String status) {
		JSONObject order = ORDERS.get(orderId);
		if (order == null) {
			throw new IllegalArgumentException("no order " + orderId);
		}
		synchronized (order) {
			put(order, "status", status);
		}
	}

	/** The order with this id as the server keeps it, null when it was never told of it. */
	public static JSONObject order(String orderId) {
		return ORDERS.get(orderId);
	}

	/**
	 * A new id is kept with status "1": orderStatus 1. An id already kept is taken: orderStatus 4,
	 * and a client's report that it was paid is kept as "reportedPaid" only.
	 */
	private static JSONObject makeOrder(String path, Map<String, String> query, byte[] body) throws Exception {
		JSONObject request = StandInServer.json(body);
		String orderId = request.optString("orderId", "");
		if (orderId.length() == 0) {
			return StandInServer.answer(1002, "no orderId", "makeOrder").put("orderStatus", 0);
		}
		request.put("status", "1");
		JSONObject kept = ORDERS.putIfAbsent(orderId, request);
		int orderStatus = 1;
		if (kept != null) {
			orderStatus = 4;
			if (request.optBoolean("paid")) {
				synchronized (kept) {
					put(kept, "reportedPaid", true);
				}
			}
		}
		return StandInServer.answer(0, "", "makeOrder").put("orderStatus", orderStatus).put("orderId", orderId);
	}

	/** The order's status and price; errorCode 1001 for an order never told of. */
	private static JSONObject queryOrder(String path, Map<String, String> query, byte[] body) throws Exception {
		JSONObject request = StandInServer.json(body);
		String orderId = request.optString("orderId", "");
		JSONObject order = ORDERS.get(orderId);
		if (order == null) {
			return StandInServer.answer(1001, "order not found", "queryOrderById").put("orderId", orderId);
		}
		synchronized (order) {
			return StandInServer.answer(0, "", "queryOrderById").put("orderId", orderId)
					.put("orderStatus", Integer.parseInt(order.getString("status")))
					.put("orderPrice", order.optString("price"));
		}
	}

	private static void put(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
