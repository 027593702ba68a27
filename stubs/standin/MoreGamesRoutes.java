package standin;

import com.frank.xltx.game.utils.XLTXNetIoBuffer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the more-games server (com.frank.xltx.game's XLTXGameHttpService talks to it): games
 * and pay codes from stubs/standin/moregames.txt (read by path from the project root), each game's
 * icon and package, events kept as they come.
 * Messages go to /xltx/game as XLTXNetIoBuffer bytes: message code, the game entity, the message's
 * fields; the answer is the message code, 0 and the data, or 1 and an error.
 */
final class MoreGamesRoutes {
	private final StandInServer server;
	private final Map<Integer, String[]> games = new LinkedHashMap<Integer, String[]>();
	private final List<String[]> codes = new ArrayList<String[]>();
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	static void register(StandInServer server) throws IOException {
		MoreGamesRoutes routes = new MoreGamesRoutes(server);
		server.route("/xltx/game", (path, query, body) -> routes.message(body));
		server.route("/xltx/icon", (path, query, body) -> routes.icon(routes.game(query)));
		server.route("/xltx/download", (path, query, body) -> routes.download(routes.game(query)));
		server.route("/xltx/events", (path, query, body) -> String.join("\n", routes.events)
				.getBytes(StandardCharsets.UTF_8));
	}

	private MoreGamesRoutes(StandInServer server) throws IOException {
		this.server = server;
		for (String line : Files.readAllLines(Paths.get("stubs/standin/moregames.txt"))) {
			String[] fields = line.split("\\|");
			if (fields[0].equals("game")) {
				games.put(Integer.valueOf(fields[1]), fields);
			} else if (fields[0].equals("code")) {
				codes.add(fields);
			}
		}
	}

	private byte[] message(byte[] body) {
		XLTXNetIoBuffer in = XLTXNetIoBuffer.wrap(body);
		int msgCode = in.readInt();
		in.readInt(); // game, channel
		in.readInt();
		for (int i = 0; i < 7; i++) { // app, game version, android version, device, imei, mac, sdk version
			in.readUTF();
		}
		in.readInt(); // operator, phone, province
		in.readUTF();
		in.readUTF();
		XLTXNetIoBuffer out = XLTXNetIoBuffer.getInstance();
		out.putInt(msgCode);
		if (msgCode == 1001) { // ad click: the game's download URL
			int id = in.readInt();
			if (!games.containsKey(id)) {
				out.putInt(1);
				out.putUTF("游戏不存在: " + id);
			} else {
				out.putInt(0);
				out.putInt(id);
				out.putUTF(server.url() + "/xltx/download?id=" + id);
			}
		} else if (msgCode == 1002) { // event
			events.add(in.readUTF());
			out.putInt(0);
		} else if (msgCode == 1004) { // pay codes of the tag asked for
			String tag = String.valueOf(in.readInt());
			List<String[]> found = new ArrayList<String[]>();
			for (String[] code : codes) {
				if (code[1].equals(tag)) {
					found.add(code);
				}
			}
			out.putInt(0);
			out.putInt(found.size());
			for (String[] code : found) {
				out.putInt(Integer.parseInt(code[2]));
				out.putUTF(code[3]);
				out.putInt(Integer.parseInt(code[4]));
			}
		} else if (msgCode == 1005) { // ad list
			out.putInt(0);
			out.putInt(games.size());
			for (String[] game : games.values()) {
				out.putInt(Integer.parseInt(game[1]));
				out.putUTF(game[2]);
				out.putUTF(game[2]);
				out.putUTF(server.url() + "/xltx/icon?id=" + game[1]);
				out.putUTF(server.url() + "/xltx/download?id=" + game[1]);
				out.putUTF(game[3]);
				out.putInt(Integer.parseInt(game[4]));
				out.putUTF(game[5]);
				out.putInt(Integer.parseInt(game[6]));
				out.putUTF(game[8]);
			}
		} else {
			out.putInt(1);
			out.putUTF("unknown message " + msgCode);
		}
		return out.getBody();
	}

	private String[] game(Map<String, String> query) {
		String[] game = games.get(Integer.valueOf(query.get("id")));
		if (game == null) {
			throw new IllegalArgumentException("no game " + query.get("id"));
		}
		return game;
	}

	/** A solid square of the game's colour, as PNG. */
	private byte[] icon(String[] game) throws IOException {
		return StandInServer.png(32, Integer.parseInt(game[7], 16));
	}

	/** The game's package: here only its name and version. */
	private byte[] download(String[] game) {
		return ("stand-in package " + game[3] + " " + game[5]).getBytes(StandardCharsets.UTF_8);
	}
}
