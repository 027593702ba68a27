/*
 * Stores the row's bind id in owner.unbindBindId before asking, because the confirm and retry
 * listeners read that field rather than holding the card.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

import com.soldalin.platform.single.item.BindCard;

/**
 * Asks to confirm unbinding the card.
 */
class UnbindCardClickListener
		implements View.OnClickListener {
	final CreditPayView owner;
	private final BindCard card;

	UnbindCardClickListener(CreditPayView owner, BindCard card) {
		this.owner = owner;
		this.card = card;
	}

	@Override
	public void onClick(View view) {
		owner.unbindBindId = card.getBindId();
		owner.showUnbindConfirmDialog();
	}
}
