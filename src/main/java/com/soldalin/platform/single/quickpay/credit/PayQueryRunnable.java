/*
 * Reads the order id from the pay view's payOrder when it runs, not when it is built, so it
 * queries whatever order is current at that moment.
 */
package com.soldalin.platform.single.quickpay.credit;

/**
 * The payment is being processed: asks the server for its state.
 */
class PayQueryRunnable
		implements Runnable {
	private final CreditPayView payView;

	PayQueryRunnable(CreditPayView.PayCallback owner) {
		this(owner.getOwner());
	}

	PayQueryRunnable(CreditPayView payView) {
		this.payView = payView;
	}

	@Override
	public void run() {
		payView.queryPayResult(payView.payOrder.getOrderId());
	}
}
