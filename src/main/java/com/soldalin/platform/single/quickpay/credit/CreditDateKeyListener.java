/*
 * A CardNumberKeyListener under another name, so the date field gets the same key handling.
 */
package com.soldalin.platform.single.quickpay.credit;

/**
 * Lets only digits into a credit card's valid date (MMYY).
 */
class CreditDateKeyListener
		extends CardNumberKeyListener {

	CreditDateKeyListener(CreditPayView owner) {
		super(owner);
	}
}
