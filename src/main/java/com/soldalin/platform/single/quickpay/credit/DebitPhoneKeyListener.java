/*
 * Subclass with no code of its own; the debit phone field takes CardNumberKeyListener's handling
 * as it is.
 */
package com.soldalin.platform.single.quickpay.credit;

/**
 * Lets only digits into the phone number of a debit card.
 */
class DebitPhoneKeyListener
		extends CardNumberKeyListener {

	DebitPhoneKeyListener(CreditPayView owner) {
		super(owner);
	}
}
