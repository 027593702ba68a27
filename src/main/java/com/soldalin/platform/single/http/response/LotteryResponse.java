/*
 * Adds a hand-read items array to the base parse, building one PrizeItem for each element.
 * lotteryId starts at -1; this class never assigns it, remainCount, phone or resultItem, except
 * resultItem through its setter. Any nonzero errorCode is a failure.
 */
package com.soldalin.platform.single.http.response;

import com.soldalin.platform.single.item.PrizeItem;
import com.soldalin.platform.single.net.response.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the lottery's items (lotteryInitChosenItems) and of a draw (lotteryDrawOnce): the
 * lottery's id (-1 when the game has none), the draws left, the turntable's items, the item drawn
 * and the phone number the player gave before.
 */
public class LotteryResponse extends BaseResponse {
	private int lotteryId = -1;
	private int remainCount;
	private String phone;
	private String extra;
	private List<PrizeItem> items = new ArrayList<PrizeItem>();
	private PrizeItem resultItem;

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		JSONArray array = json.optJSONArray("items");
		// A missing items array leaves the list empty instead of throwing.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				PrizeItem item = new PrizeItem();
				// A non-object element throws JSONException, and the items before it stay in the
				// list.
				item.parse(array.getJSONObject(i));
				items.add(item);
			}
		}
	}

	/** A refused draw or claim comes to onFailure with its errorCode and errorMessage. */
	@Override
	public boolean isFailure() {
		// Negative and positive codes alike count as failure.
		return errorCode != 0;
	}

	public int getLotteryId() {
		return lotteryId;
	}

	public int getRemainCount() {
		return remainCount;
	}

	public String getPhone() {
		return phone;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public List<PrizeItem> getItems() {
		return items;
	}

	public void setItems(List<PrizeItem> items) {
		this.items = items;
	}

	public PrizeItem getResultItem() {
		return resultItem;
	}

	public void setResultItem(PrizeItem resultItem) {
		this.resultItem = resultItem;
	}
}
