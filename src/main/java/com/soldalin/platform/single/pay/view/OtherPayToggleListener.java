/*
 * Toggles the other-payment popup under the SMS page's dropdown. A tap while the popup shows
 * dismisses it; otherwise PopupUtil shows a new one anchored to payView.dropdownView, with the
 * supplied listener handling the popup's entry.
 */
package com.soldalin.platform.single.pay.view;

import android.view.View;

import com.soldalin.platform.single.util.PopupUtil;
import com.soldalin.platform.single.util.ResUtil;

/**
 * 首部切换其他支付方式
 */
class OtherPayToggleListener implements View.OnClickListener {

    final PayMainView payView;
    private final View.OnClickListener listener;

    OtherPayToggleListener(PayMainView payView, View.OnClickListener listener) {
        this.payView = payView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The confirm button stops taking taps while the popup is open and takes them again when
        // it closes.
        if (payView.popupWindow != null && payView.popupWindow.isShowing()) {
            payView.confirmButton.setClickable(true);

            payView.popupWindow.dismiss();
        } else {
            payView.confirmButton.setClickable(false);
            // The new window replaces the stored one, so the next tap can find it and dismiss it.
            payView.popupWindow = PopupUtil
                    .showPopup(payView.baseContext, ResUtil.getDrawableId(payView.baseContext,
                                    "other_pay_icon_plus"), "其他支付方式", payView.dropdownView,
                            listener);
        }
    }
}
