/*
 * Button handler holding only its owner: each click asks the pay view for its card number input
 * screen.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

/**
 * Pays with another card than the bound ones: asks for its number.
 */
class OtherCardClickListener
		implements View.OnClickListener {
	final CreditPayView owner;

	OtherCardClickListener(CreditPayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showCardNumberInputView();
	}
}
