/*
 * Runs the same query as PayQueryRunnable, taking its pay view from a QueryPayCallback instead of
 * a PayCallback.
 */
package com.soldalin.platform.single.quickpay.credit;

/**
 * The payment is still being processed: asks the server for its state again.
 */
class QueryRetryRunnable
		extends PayQueryRunnable {

	QueryRetryRunnable(CreditPayView.QueryPayCallback owner) {
		super(owner.getOwner());
	}
}
