/*
 * Runs whenever the success dialog goes away, however it was closed. First release stops the pay
 * view's work, then the session's container activity is told, and it finishes.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.content.DialogInterface;

import com.soldalin.platform.single.core.SdkManager;

/**
 * The success dialog was closed: the quick pay view stops its timers and the pay center goes back to
 * the game.
 */
class SuccessDialogDismissListener
		implements DialogInterface.OnDismissListener {
	final CreditPayView owner;

	SuccessDialogDismissListener(CreditPayView owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.release();
		SdkManager.getInstance().getSession().getActivity().onDialogDismissed();
	}
}
