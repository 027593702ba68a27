/*
 * Retry button after a failed state query. It gets the pay view through the QueryPayCallback,
 * shows the progress message and queries the state of the pay view's current order id again.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

import com.soldalin.platform.single.util.ResUtil;

/**
 * Asks again for the payment's state after the query failed (errorCode, message).
 */
class QueryErrorListener
		implements View.OnClickListener {
	final CreditPayView.QueryPayCallback owner;

	QueryErrorListener(CreditPayView.QueryPayCallback owner, int errorCode, String message) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		CreditPayView payView = owner.getOwner();
		payView.showMessageOnUi(payView.activity.getString(ResUtil.getStringId(payView.activity,
			"xl_tip_progress_pay_info")), false);
		payView.queryPayResult(payView.payOrder.getOrderId());
	}
}
