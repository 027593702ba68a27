/*
 * Holds no state of its own; the dialog and its list belong to CreditPayView.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

/**
 * Opens the dialog listing the bound cards, where each can be unbound.
 */
class BindCardClickListener
		implements View.OnClickListener {
	final CreditPayView owner;

	BindCardClickListener(CreditPayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showBindDialog(true);
	}
}
