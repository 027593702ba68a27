/*
 * Header back-button handler: on click it sends ET_BackToLastView with no payload to the session
 * activity, tagged with the owning view's type and request code.
 */
package com.soldalin.platform.single.pay.view;

import android.view.View;

import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.core.SdkManager;

class BackClickListener implements View.OnClickListener {
    final PayBaseView view;

    BackClickListener(PayBaseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        SdkManager.getInstance().getSession().getActivity().sendEvent(this.view.viewType, EventType.ET_BackToLastView, null, this.view.getRequestCode());
    }
}
