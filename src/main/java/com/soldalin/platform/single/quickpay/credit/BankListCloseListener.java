/*
 * Only dismisses the dialog passed in; BindDialogCancelListener reuses it for the bound-card
 * dialog.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog of supported banks.
 */
class BankListCloseListener
		implements View.OnClickListener {
	private final Dialog dialog;

	BankListCloseListener(CreditPayView owner, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
