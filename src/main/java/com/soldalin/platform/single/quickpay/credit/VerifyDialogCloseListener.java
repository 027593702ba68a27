/*
 * Subclass with no code of its own, so the close icon runs resetVerifyDialog too.
 */
package com.soldalin.platform.single.quickpay.credit;

/**
 * The verify code dialog's close icon: as its cancel button.
 */
class VerifyDialogCloseListener
		extends VerifyDialogCancelListener {

	VerifyDialogCloseListener(CreditPayView owner) {
		super(owner);
	}
}
