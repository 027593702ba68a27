/*
 * Retry button after a busy server. It reaches the pay view through the PayCallback it was built
 * with, shows the progress message again and sends the payment once more with retryPay.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

import com.soldalin.platform.single.util.ResUtil;

/**
 * Sends the payment again after the server was busy (errorCode).
 */
class PayErrorListener
		implements View.OnClickListener {
	final CreditPayView.PayCallback owner;

	PayErrorListener(CreditPayView.PayCallback owner, int errorCode) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		CreditPayView payView = owner.getOwner();
		payView.showMessageOnUi(payView.activity.getString(ResUtil.getStringId(payView.activity,
			"xl_tip_progress_pay_info")), false);
		payView.retryPay();
	}
}
