/*
 * The resend button overwrites the bind, credit and debit verify code entries in the owner's
 * params and sets the two resend flags. It then restarts the countdown and asks the server to
 * resend the code for the current order id.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

/**
 * Asks the server for a new verify code for the order. The new code is not known here, so the code
 * typed next is taken and checked by the server.
 */
class ResendCodeClickListener
		implements View.OnClickListener {
	final CreditPayView owner;

	ResendCodeClickListener(CreditPayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.params.put("strBindVerifyCode", "");
		owner.params.put("strCreditVerifyCode", "");
		owner.params.put("strDebitVerifyCode", "");
		owner.canResendCode = true;
		owner.sendingCode = false;
		owner.startCountdown();
		owner.resendVerifyCode(owner.payOrder.getOrderId());
	}
}
