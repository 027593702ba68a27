/*
 * Caches the card list and its type for the whole process and filters the list by amount. save
 * replaces both from a CardResult, and getCards reads the held list. The context given to
 * getInstance is not used.
 */
package com.soldalin.platform.single.cache;

import android.content.Context;

import com.soldalin.platform.single.net.response.CardResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game card list the server last sent, kept for the life of the process. Its type goes with
 * each list query, so the server sends the cards again only when its list has changed.
 */
public class CardManager {

	private static CardManager instance;

	/** 0 while no list is held. */
	private int cardType;
	private List<Map<String, String>> cards = new ArrayList<Map<String, String>>();

	public static synchronized CardManager getInstance(Context context) {
		if (instance == null) {
			instance = new CardManager();
		}
		return instance;
	}

	public int getCardType() {
		return cardType;
	}

	/** The cards that come in a face value ("prices") of at least price yuan, in the list's order. */
	public List<Map<String, String>> getCards(String price) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		double amount = Double.parseDouble(price);
		for (Map<String, String> card : cards) {
			for (String value : card.get("prices").split(",")) {
				if (Double.parseDouble(value) >= amount) {
					list.add(card);
					// break stops a card from being added twice when several of its values pass.
					break;
				}
			}
		}
		return list;
	}

	public void save(CardResult result) {
		cardType = result.getCardType();
		// The result's list is held by reference, not copied.
		cards = result.getCard();
	}
}
