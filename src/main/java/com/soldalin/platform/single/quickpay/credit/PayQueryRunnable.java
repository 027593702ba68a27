package com.soldalin.platform.single.quickpay.credit;

/**
 * The payment is being processed: asks the server for its state.
 */
class PayQueryRunnable
		implements Runnable {
	final CreditPayView.PayCallback owner;

	PayQueryRunnable(CreditPayView.PayCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CreditPayView payView = owner.getOwner();
		payView.queryPayResult(payView.payOrder.getOrderId());
	}
}
