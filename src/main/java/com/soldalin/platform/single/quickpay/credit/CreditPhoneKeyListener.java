/*
 * Subclass with no code of its own, so the credit phone field is handled exactly as the card
 * number field.
 */
package com.soldalin.platform.single.quickpay.credit;

/**
 * Lets only digits into the phone number of a credit card.
 */
class CreditPhoneKeyListener
		extends CardNumberKeyListener {

	CreditPhoneKeyListener(CreditPayView owner) {
		super(owner);
	}
}
