/*
 * Reads gameGroup.games into the one GameGroup this response owns, with one RecommendGameInfo for
 * each element, after the base parse. The group is final and made with the response, so
 * getGameGroup never returns null. A missing gameGroup object or games array leaves the group
 * empty.
 */
package com.soldalin.platform.single.http.response;

import com.soldalin.platform.single.item.RecommendGameInfo;
import com.soldalin.platform.single.net.response.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the recommended games (lotteryRecommend): one group of games.
 */
public class RecommendResponse extends BaseResponse {

	public static class GameGroup {
		private final List<RecommendGameInfo> games = new ArrayList<RecommendGameInfo>();

		public List<RecommendGameInfo> getGames() {
			return games;
		}
	}

	private final GameGroup gameGroup = new GameGroup();

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		JSONObject group = json.optJSONObject("gameGroup");
		// A missing group leaves array null, which the loop condition then skips.
		JSONArray array = group == null ? null : group.optJSONArray("games");
		for (int i = 0; array != null && i < array.length(); i++) {
			RecommendGameInfo game = new RecommendGameInfo();
			game.parse(array.getJSONObject(i));
			// Writes the nested class's private list directly, since it has no setter.
			gameGroup.games.add(game);
		}
	}

	public GameGroup getGameGroup() {
		return gameGroup;
	}
}
