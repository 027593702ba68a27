/*
 * Reads unbindBindId and payerId from the pay view at click time, so the retry unbinds whichever
 * card was chosen last.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

/**
 * Tries the unbinding again after the server was busy.
 */
class UnbindErrorListener
		implements View.OnClickListener {
	final CreditPayView.UnbindCallback owner;

	UnbindErrorListener(CreditPayView.UnbindCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		CreditPayView payView = owner.getOwner();
		payView.unbindCard(payView.unbindBindId, payView.payerId);
	}
}
