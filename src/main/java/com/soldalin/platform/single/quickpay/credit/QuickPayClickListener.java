/*
 * Click handler for paying with a bound card. Each accepted click gives the shared payOrder a new
 * id from MessageUtils.generateId(15) and then starts payWithBindCard.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

import com.soldalin.platform.single.util.ClickUtil;
import com.soldalin.platform.single.util.MessageUtils;

/**
 * Pays with the bound card chosen in the list, under a new order id.
 */
class QuickPayClickListener
		implements View.OnClickListener {
	final CreditPayView owner;

	QuickPayClickListener(CreditPayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Clicks that ClickUtil reports as too fast are dropped, so a double tap does not start a
		// second payment under another id.
		if (!ClickUtil.isFastClick()) {
			owner.payOrder.setOrderId(MessageUtils.generateId(15));
			owner.payWithBindCard();
		}
	}
}
