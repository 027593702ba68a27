/*
 * Reads bank cards from the answer's cards array after the inherited fields are filled. Any answer
 * with a nonzero errorCode goes to onFailure.
 */
package com.soldalin.platform.single.net.response;

import com.soldalin.platform.single.item.BindCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer listing bank cards (request 135, sdkServer/getQuickpayBindinglist: the cards bound; request
 * 134, sdkServer/getCardInfo: the one card asked about). A refusal goes to onFailure.
 */
public class CardListResponse extends BaseResponse {

	/**
	 * Starts empty and is never null, so an answer without cards gives an empty list; each parse
	 * call appends to it.
	 */
	private List<BindCard> cards = new ArrayList<BindCard>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		JSONArray array = json.optJSONArray("cards");
		for (int i = 0; array != null && i < array.length(); i++) {
			// An entry that is not an object throws; missing card keys become empty strings or 0.
			JSONObject card = array.getJSONObject(i);
			cards.add(new BindCard(card.optString("bindId"), card.optString("bankName"), card.optString("lastNum"),
					card.optString("payType"), card.optInt("cardType")));
		}
	}

	@Override
	public boolean isFailure() {
		return errorCode != 0;
	}

	public List<BindCard> getCards() {
		return cards;
	}
}
