/*
 * Holds one card's server fields, fixed at construction, plus two fields the list sets later.
 * checked marks the chosen card, and view is the row that shows it. Only checked and view change
 * after construction.
 */
package com.soldalin.platform.single.item;

import android.view.View;

/**
 * A bank card bound for quick pay, as the server lists it: its bind id, bank, last four digits, pay
 * type and card type (2 credit, 1 debit). The list shows it in its view, checked when chosen.
 */
public class BindCard {

	private String bindId;
	private String bankName;
	private String lastNum;
	private String payType;
	private int cardType;
	private boolean checked;
	/**
	 * Kept on the card so the list can reach the card's row; null until setView is called.
	 */
	private View view;

	public BindCard(String bindId, String bankName, String lastNum, String payType, int cardType) {
		this.bindId = bindId;
		this.bankName = bankName;
		this.lastNum = lastNum;
		this.payType = payType;
		this.cardType = cardType;
	}

	public String getBindId() {
		return bindId;
	}

	public String getBankName() {
		return bankName;
	}

	public String getLastNum() {
		return lastNum;
	}

	public String getPayType() {
		return payType;
	}

	public int getCardType() {
		return cardType;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
