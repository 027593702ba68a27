/*
 * Works in two steps on one object. The click checks the number field and starts the card info
 * query, passing itself as the callback. The answer then decides which form the pay view shows
 * next. Both the success and failure callbacks first dismiss the progress dialog that the click
 * opened.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;
import android.widget.EditText;

import com.soldalin.platform.single.item.BindCard;
import com.soldalin.platform.single.net.HttpCallback;
import com.soldalin.platform.single.net.response.BaseResponse;
import com.soldalin.platform.single.net.response.CardListResponse;
import com.soldalin.platform.single.util.ResUtil;
import com.soldalin.platform.single.util.ToastUtil;

import java.util.List;

/**
 * A card number was typed: when it has a card's length, asks the server what card it is and goes on
 * to the credit card's form (card type 2) or the debit card's.
 */
class NextStepClickListener
		implements View.OnClickListener, HttpCallback {
	final CreditPayView owner;
	private final EditText numberInput;
	/**
	 * Set in onClick and read in onSuccess; a second click before the answer arrives replaces it.
	 */
	private String cardNumber;

	NextStepClickListener(CreditPayView owner, EditText numberInput) {
		this.owner = owner;
		this.numberInput = numberInput;
	}

	@Override
	public void onClick(View view) {
		// When checkCardNumber refuses the field, nothing else happens on this click.
		if (owner.checkCardNumber(numberInput)) {
			cardNumber = numberInput.getText().toString().trim();
			owner.showMessageOnUi(owner.activity.getString(ResUtil.getStringId(owner.activity,
				"xl_tip_progress_pay_info")), false);
			owner.queryCardInfo(cardNumber, this);
		}
	}

	@Override
	public void onSuccess(int requestCode, BaseResponse response, int status) {
		owner.dismissProgressDialog();
		// The cast assumes the card info query answers with a CardListResponse. Only the first
		// card's type decides, and an empty list goes to the debit form.
		List<BindCard> cards = ((CardListResponse) response).getCards();
		if (!cards.isEmpty() && cards.get(0).getCardType() == CreditPayView.CREDIT_CARD_TYPE) {
			owner.showCreditInputView(cardNumber);
		} else {
			owner.showDebitInputView(cardNumber);
		}
	}

	@Override
	public void onFailure(int requestCode, int status, int errorCode, String message) {
		owner.dismissProgressDialog();
		ToastUtil.showError(owner.activity, requestCode, status, errorCode, message);
	}

	@Override
	public void onProgress(long current, long total, int requestCode) {
	}

	@Override
	public void onStatus(ResponseStatus status, int requestCode) {
	}
}
