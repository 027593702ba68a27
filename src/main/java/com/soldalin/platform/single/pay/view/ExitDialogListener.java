/*
 * Close-button handler: opens a MessageDialog with the payment-not-finished tip and two labelled
 * buttons, one wired to FinishClickListener, passing the inverse of the view's isCancelable() and
 * a flipped-button style.
 */
package com.soldalin.platform.single.pay.view;

import android.view.View;

import com.soldalin.platform.single.util.ResUtil;

class ExitDialogListener implements View.OnClickListener {
    final PayBaseView view;

    ExitDialogListener(PayBaseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        MessageDialog.create(this.view.context).show(null, this.view.context.getString(ResUtil.getStringId(this.view.context, "payment_not_finish_tip")), "继续购买", null, "返回游戏", new FinishClickListener(this), false, "XLPayBaseView.initViewHeader", !this.view.isCancelable()).applyStyle("{\"isButtonStyleFlip\":true}");
    }
}
