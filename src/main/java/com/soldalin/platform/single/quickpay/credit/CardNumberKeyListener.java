/*
 * NumberKeyListener drops any typed character outside DIGITS, and TYPE_CLASS_NUMBER asks the
 * system for a numeric keyboard.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits into a card's number; the other number fields of quick pay take the same keys.
 */
class CardNumberKeyListener
		extends NumberKeyListener {
	private static final char[] DIGITS = "0123456789".toCharArray();

	CardNumberKeyListener(CreditPayView owner) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return DIGITS;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
