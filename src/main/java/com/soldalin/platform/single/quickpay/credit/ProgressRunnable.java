/*
 * Carries one show-or-hide request for the pay view's progress dialog so it can be posted and run
 * later.
 */
package com.soldalin.platform.single.quickpay.credit;

import com.soldalin.platform.single.pay.view.LoadingDialog;

/**
 * On the main thread: shows the progress dialog with the message, or hides it.
 */
class ProgressRunnable
		implements Runnable {
	final CreditPayView owner;
	private final boolean hide;
	private final String message;

	ProgressRunnable(CreditPayView owner, boolean hide, String message) {
		this.owner = owner;
		this.hide = hide;
		this.message = message;
	}

	@Override
	public void run() {
		if (hide) {
			owner.dismissProgressDialog();
			return;
		}
		// The dialog is built on the first show and kept in owner.progressDialog, so later runs
		// reuse the same dialog with a new message.
		if (owner.progressDialog == null) {
			owner.progressDialog = new LoadingDialog(owner.activity);
		}
		owner.progressDialog.showMessage(message);
	}
}
