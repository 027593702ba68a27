package com.soldalin.platform.single.quickpay.credit;

/**
 * The payment is still being processed: asks the server for its state again.
 */
class QueryRetryRunnable
		implements Runnable {
	final CreditPayView.QueryPayCallback owner;

	QueryRetryRunnable(CreditPayView.QueryPayCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CreditPayView payView = owner.getOwner();
		payView.queryPayResult(payView.payOrder.getOrderId());
	}
}
