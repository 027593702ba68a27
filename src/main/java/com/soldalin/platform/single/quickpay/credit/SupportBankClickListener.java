/*
 * Button handler holding only its owner: each click opens the pay view's supported bank dialog.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

/**
 * Opens the dialog of the banks quick pay supports.
 */
class SupportBankClickListener
		implements View.OnClickListener {
	final CreditPayView owner;

	SupportBankClickListener(CreditPayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showSupportBankDialog();
	}
}
