package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the pay servers' lottery paths (sdkServer/lotteryInitChosenItems, lotteryDrawOnce,
 * lotterySendVerifycode, lotteryConfirmaward, lotteryHistory, lotteryRecommend, and lotteryIcon for
 * the games' icons), from the data file lottery.txt beside this file: the turntable's items, drawn by
 * their weights while draws are left; a prize of lotteryType 1 is handed over only with the verify
 * code last sent to its phone number (kept here in place of an SMS); the history is the draws made,
 * newest first. A refusal is an answer with its errorCode and errorMessage. Each new stand-in server
 * starts with the file's draws left and none made.
 */
public final class LotteryRoutes {

	/** The data file, from the project's root (the working directory of the build and of main). */
	static final File DATA = new File("stubs/standin/lottery.txt");

	private static final Random RANDOM = new Random();
	private static int chances;
	private static int nextPrizeId;
	private static String phone;
	private static final List<JSONObject> DRAWS = new ArrayList<JSONObject>();
	private static final Map<String, String> CODES = new HashMap<String, String>();

	private LotteryRoutes() {
	}

	static synchronized void register(StandInServer server) throws IOException {
		chances = Integer.parseInt(StandInServer.value(lines(), "chances", DATA));
		nextPrizeId = 0;
		phone = "";
		DRAWS.clear();
		CODES.clear();
		server.routeJson("/sdkServer/lotteryInitChosenItems", (path, query, body) -> initItems());
		server.routeJson("/sdkServer/lotteryDrawOnce", (path, query, body) -> drawOnce(StandInServer.json(body)));
		server.routeJson("/sdkServer/lotterySendVerifycode",
				(path, query, body) -> sendVerifyCode(StandInServer.json(body)));
		server.routeJson("/sdkServer/lotteryConfirmaward",
				(path, query, body) -> confirmAward(StandInServer.json(body)));
		server.routeJson("/sdkServer/lotteryHistory", (path, query, body) -> history(StandInServer.json(body)));
		server.routeJson("/sdkServer/lotteryRecommend", (path, query, body) -> recommend());
		server.route("/sdkServer/lotteryIcon", (path, query, body) -> icon(query.get("id")));
	}

	/** Test-only: the draws left. */
	public static synchronized void setChances(int count) {
		chances = count;
	}

	/** Test-only: the next draw gives the item with this prize id. */
	public static synchronized void nextDraw(int prizeId) {
		nextPrizeId = prizeId;
	}

	/** The verify code last sent to the phone number, null when none is waiting (what the SMS says). */
	public static synchronized String verifyCode(String phoneNumber) {
		return CODES.get(phoneNumber);
	}

	private static synchronized JSONObject initItems() throws Exception {
		List<String> lines = lines();
		JSONArray items = new JSONArray();
		for (String[] item : records(lines, "item")) {
			items.put(new JSONObject().put("prizeId", Integer.parseInt(item[1])).put("name", item[2])
					.put("type", Integer.parseInt(item[3])).put("lotteryType", Integer.parseInt(item[4])));
		}
		return StandInServer.answer(0, "", "lotteryInitChosenItems")
				.put("lotteryId", Integer.parseInt(StandInServer.value(lines, "lotteryId", DATA))).put("remainCount", chances)
				.put("phone", phone).put("items", items);
	}

	/** One of the items by their weights (or the one a test asked for); errorCode 2 when no draw is left. */
	private static synchronized JSONObject drawOnce(JSONObject request) throws Exception {
		List<String> lines = lines();
		if (request.optInt("lotteryId") != Integer.parseInt(StandInServer.value(lines, "lotteryId", DATA))) {
			return StandInServer.answer(1, "没有这个抽奖活动", "lotteryDrawOnce");
		}
		if (chances <= 0) {
			return StandInServer.answer(2, "抽奖机会已用完", "lotteryDrawOnce");
		}
		List<String[]> items = records(lines, "item");
		int total = 0;
		for (String[] item : items) {
			total += Integer.parseInt(item[5]);
		}
		int roll = RANDOM.nextInt(total);
		String[] drawn = null;
		for (String[] item : items) {
			if (nextPrizeId == 0 ? (roll -= Integer.parseInt(item[5])) < 0 : nextPrizeId == Integer.parseInt(item[1])) {
				drawn = item;
				break;
			}
		}
		nextPrizeId = 0;
		chances--;
		String id = "D" + (DRAWS.size() + 1);
		DRAWS.add(new JSONObject().put("id", id).put("prizeId", drawn[1]).put("name", drawn[2])
				.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("status", 4)
				.put("type", Integer.parseInt(drawn[4])));
		return StandInServer.answer(0, "", "lotteryDrawOnce").put("lotteryId", request.optInt("lotteryId"))
				.put("remainCount", chances).put("phone", phone)
				.put("resultItem", new JSONObject().put("prizeId", Integer.parseInt(drawn[1])).put("name", drawn[2])
						.put("type", Integer.parseInt(drawn[3])).put("lotteryType", Integer.parseInt(drawn[4]))
						.put("extra", id));
	}

	private static synchronized JSONObject sendVerifyCode(JSONObject request) throws Exception {
		String number = request.optString("phone");
		if (!number.matches("1\\d{10}")) {
			return StandInServer.answer(4, "手机号格式不正确", "lotterySendVerifycode");
		}
		CODES.put(number, String.valueOf(100000 + RANDOM.nextInt(900000)));
		return StandInServer.answer(0, "", "lotterySendVerifycode");
	}

	/**
	 * Hands over the prize of the draw named by awardExtra: result 0 for a draw unknown or handed over
	 * already; errorCode 3 when its lotteryType is 1 and the verify code is not the one sent to the phone.
	 */
	private static synchronized JSONObject confirmAward(JSONObject request) throws Exception {
		JSONObject draw = null;
		for (JSONObject each : DRAWS) {
			if (each.getString("id").equals(request.optString("awardExtra"))) {
				draw = each;
			}
		}
		if (draw == null || draw.getInt("status") == 3) {
			return StandInServer.answer(0, "", "lotteryConfirmaward").put("result", 0);
		}
		List<String> lines = lines();
		String[] item = null;
		for (String[] each : records(lines, "item")) {
			if (each[1].equals(draw.getString("prizeId"))) {
				item = each;
			}
		}
		JSONObject prize = new JSONObject().put("tip", item[6]);
		if ("1".equals(item[4])) {
			String number = request.optString("phone");
			String code = CODES.get(number);
			if (code == null || !code.equals(request.optString("verifyCode"))) {
				return StandInServer.answer(3, "验证码错误", "lotteryConfirmaward");
			}
			CODES.remove(number);
			phone = number;
			prize.put("phone", number);
		}
		if ("2".equals(item[3])) {
			prize.put("code", Long.toString(Math.abs(RANDOM.nextLong()) % 0xFFFFFFFFFFL, 36).toUpperCase());
		}
		for (String[] game : records(lines, "game")) {
			if (item.length > 7 && game[1].equals(item[7])) {
				prize.put("awardExtra", new JSONObject().put("game_id", game[1]).put("game_name", game[2])
						.put("packagename", game[3]).put("downloaded", game[4]).put("vercode", 1)
						.put("game_icon_url", "http://api.example/sdkServer/lotteryIcon?id=" + game[1]).toString());
			}
		}
		draw.put("status", 3).put("prizeInfo", prize);
		return StandInServer.answer(0, "", "lotteryConfirmaward").put("result", 1).put("prizeInfo", prize);
	}

	/** The page asked for of the draws made, newest first, and a slot for each draw left, today. */
	private static synchronized JSONObject history(JSONObject request) throws Exception {
		int size = request.optInt("pageSize", 10);
		JSONArray records = new JSONArray();
		for (int i = request.optInt("pageIndex") * size; i < DRAWS.size() && records.length() < size; i++) {
			records.put(DRAWS.get(DRAWS.size() - 1 - i));
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JSONArray slots = new JSONArray();
		for (int i = 1; i <= chances; i++) {
			slots.put(new JSONObject().put("index", i).put("time", today + " 00:00:00").put("endTime", today + " 23:59:59"));
		}
		return StandInServer.answer(0, "", "lotteryHistory").put("totalCount", DRAWS.size()).put("phone", phone)
				.put("records", records).put("slots", slots);
	}

	private static JSONObject recommend() throws Exception {
		JSONArray games = new JSONArray();
		for (String[] game : records(lines(), "game")) {
			games.put(new JSONObject().put("name", game[2]).put("packageName", game[3]).put("description", game[6])
					.put("iconUrl", "http://api.example/sdkServer/lotteryIcon?id=" + game[1]));
		}
		return StandInServer.answer(0, "", "lotteryRecommend").put("gameGroup", new JSONObject().put("games", games));
	}

	/** The game's icon: a PNG of its colour. */
	private static byte[] icon(String id) throws Exception {
		for (String[] game : records(lines(), "game")) {
			if (game[1].equals(id)) {
				return StandInServer.png(48, Integer.parseInt(game[5], 16));
			}
		}
		throw new IllegalArgumentException("no game " + id);
	}

	private static List<String> lines() throws IOException {
		return Files.readAllLines(DATA.toPath(), StandardCharsets.UTF_8);
	}

	private static List<String[]> records(List<String> lines, String kind) {
		List<String[]> records = new ArrayList<String[]>();
		for (String line : lines) {
			if (line.startsWith(kind + "|")) {
				records.add(line.split("\\|"));
			}
		}
		return records;
	}
}
