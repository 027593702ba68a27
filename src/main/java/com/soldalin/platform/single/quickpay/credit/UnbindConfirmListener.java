/*
 * Dismisses the question first, then unbinds owner.unbindBindId with owner.payerId.
 * UnbindCardClickListener must have stored that id before this click for the right card to go.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

import com.soldalin.platform.single.pay.view.MessageDialog;

/**
 * Unbinding confirmed: closes the question and unbinds the card chosen.
 */
class UnbindConfirmListener
		implements View.OnClickListener {
	final CreditPayView owner;
	private final MessageDialog dialog;

	UnbindConfirmListener(CreditPayView owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.getDialog().dismiss();
		owner.unbindCard(owner.unbindBindId, owner.payerId);
	}
}
