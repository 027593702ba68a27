/*
 * Turns each object of the card array into a map of its keys to their values, read as strings.
 * This runs after the inherited parse has set cardType from the key of that name.
 */
package com.soldalin.platform.single.net.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Answer to the game card list query (request 146, sdkServer/queryRechargeCardList): the type of
 * the server's card list and, when the phone does not hold that type yet, the cards ("id",
 * "cardname", "prices": the face values in yuan, joined by commas).
 */
public class CardResult extends BaseResponse {

	private int cardType;
	private List<Map<String, String>> card;

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		JSONArray array = json.optJSONArray("card");
		if (array != null) {
			// An empty array still gives an empty list; only an absent card array leaves the field
			// null.
			card = new ArrayList<Map<String, String>>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				// Every key of an entry is kept, so the map holds whatever keys the server sent,
				// not only id, cardname and prices.
				for (Iterator<String> keys = item.keys(); keys.hasNext();) {
					String key = keys.next();
					map.put(key, item.getString(key));
				}
				card.add(map);
			}
		}
	}

	public int getCardType() {
		return cardType;
	}

	/** null when the server sent no cards: the phone's list is current. */
	public List<Map<String, String>> getCard() {
		return card;
	}
}
