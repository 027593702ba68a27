/*
 * Keeps CardNumberKeyListener's handling and owner; only getInputType differs, combining the
 * number class with the password variation flag so the keyboard and field treat the digits as a
 * password.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.text.InputType;

/**
 * Lets only digits into a debit card's password, hidden as it is typed.
 */
class DebitPasswordKeyListener
		extends CardNumberKeyListener {

	DebitPasswordKeyListener(CreditPayView owner) {
		super(owner);
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
	}
}
