/*
 * Adds nothing to CardNumberKeyListener: the CVV field gets its key handling and owner unchanged.
 */
package com.soldalin.platform.single.quickpay.credit;

/**
 * Lets only digits into a credit card's CVV.
 */
class CreditCvvKeyListener
		extends CardNumberKeyListener {

	CreditCvvKeyListener(CreditPayView owner) {
		super(owner);
	}
}
