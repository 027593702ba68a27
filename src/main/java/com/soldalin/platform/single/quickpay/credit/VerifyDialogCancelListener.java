/*
 * Cancel button of the verify code dialog; all of its work is done by the pay view's
 * resetVerifyDialog.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

/**
 * Closes the verify code dialog without paying; the codes asked for are forgotten.
 */
class VerifyDialogCancelListener
		implements View.OnClickListener {
	final CreditPayView owner;

	VerifyDialogCancelListener(CreditPayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.resetVerifyDialog();
	}
}
