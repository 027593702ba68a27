/*
 * Adds nothing to BankListCloseListener; it is a separate type for the bound-card dialog.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.app.Dialog;

/**
 * Closes the dialog of bound cards.
 */
class BindDialogCancelListener
		extends BankListCloseListener {

	BindDialogCancelListener(CreditPayView owner, Dialog dialog) {
		super(owner, dialog);
	}
}
