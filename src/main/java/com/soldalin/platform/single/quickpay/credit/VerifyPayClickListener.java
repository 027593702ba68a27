/*
 * Pay button of the verify code dialog. When checkVerifyCode accepts the code, it shows the
 * progress message and sends the payment again through retryPay; a refused code stops there.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

import com.soldalin.platform.single.util.ResUtil;

/**
 * Pays with the verify code typed, when it is the one asked for.
 */
class VerifyPayClickListener
		implements View.OnClickListener {
	final CreditPayView owner;

	VerifyPayClickListener(CreditPayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.checkVerifyCode()) {
			owner.showMessageOnUi(owner.activity.getString(ResUtil.getStringId(owner.activity,
				"xl_tip_progress_pay_info")), false);
			owner.retryPay();
		}
	}
}
