/*
 * Runs when the popup's other-payment entry is tapped. It dispatches ET_TransverseToOther through
 * the session, tagged with the owning view's hashCode, and makes the confirm button clickable
 * again after OtherPayToggleListener blocked it.
 */
package com.soldalin.platform.single.pay.view;

import android.view.View;

import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.pay.EventType;

class PayOtherClickListener implements View.OnClickListener {


    final PayMainView payView;

    PayOtherClickListener(PayMainView payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(View view) {
        SdkManager.getInstance().getSession()
                .dispatchEvent(EventType.ET_TransverseToOther, null,
                        payView.hashCode());
        payView.confirmButton.setClickable(true);
    }
}
