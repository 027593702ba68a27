/*
 * Rebuilds a quick payment from the card details saved in PreferenceStore under CreditPayView's
 * keys. It stores them in the owner's params and starts payBindQuick with an empty verify code.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

import com.soldalin.platform.single.util.ClickUtil;
import com.soldalin.platform.single.util.MessageUtils;
import com.soldalin.platform.single.util.PreferenceStore;
import com.soldalin.platform.single.util.ResUtil;

/**
 * Pays at once with the card remembered from the last quick payment, under a new order id.
 */
class ConfirmPayClickListener
		implements View.OnClickListener {
	final CreditPayView owner;

	ConfirmPayClickListener(CreditPayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// A click that ClickUtil counts as too quick does nothing.
		if (ClickUtil.isFastClick()) {
			return;
		}
		PreferenceStore store = PreferenceStore.getInstance(owner.activity);
		String bindId = store.getString(CreditPayView.BIND_ID_KEY);
		String bankName = store.getString(CreditPayView.BANK_NAME_KEY);
		String lastNum = store.getString(CreditPayView.LAST_NUM_KEY);
		String payType = store.getString(CreditPayView.PAY_TYPE_KEY);
		int cardType = store.getInt(CreditPayView.CARD_TYPE_KEY);
		String amount = owner.payOrder.getPrice();
		// Every click gives the order a fresh id from MessageUtils.generateId(15).
		owner.payOrder.setOrderId(MessageUtils.generateId(15));
		owner.params.put("strBindBindId", bindId);
		owner.params.put("strBindPayAmount", amount);
		owner.params.put("strBindVerifyCode", "");
		owner.params.put("strBindBankName", bankName);
		owner.params.put("strBindLastNumber", lastNum);
		owner.params.put("strBindPayType", payType);
		// params holds strings only, so the card type is stored as its decimal text.
		owner.params.put("intBindCardType", String.valueOf(cardType));
		// Both flags are reset before the request starts.
		owner.canResendCode = true;
		owner.sendingCode = false;
		owner.showMessageOnUi(owner.activity.getString(ResUtil.getStringId(owner.activity,
			"xl_tip_progress_pay_info")), false);
		owner.payBindQuick(bindId, amount, "", bankName, lastNum, payType, cardType);
	}
}
