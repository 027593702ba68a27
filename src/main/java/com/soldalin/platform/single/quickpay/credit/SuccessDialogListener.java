/*
 * Button handler that only dismisses the MessageDialog's underlying dialog; any dismiss listener
 * set on that dialog then runs as usual.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

import com.soldalin.platform.single.pay.view.MessageDialog;

/**
 * Closes the dialog that tells the payment succeeded.
 */
class SuccessDialogListener
		implements View.OnClickListener {
	private final MessageDialog dialog;

	SuccessDialogListener(CreditPayView owner, MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.getDialog().dismiss();
	}
}
