/*
 * Exit-confirmation handler: reports result code 3014 with no data to the session pay listener,
 * then finishes the session activity, so the listener is told before the activity closes.
 */
package com.soldalin.platform.single.pay.view;

import android.view.View;

import com.soldalin.platform.single.core.SdkManager;

class FinishClickListener implements View.OnClickListener {
    final ExitDialogListener parent;

    FinishClickListener(ExitDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        SdkManager.getInstance().getSession().getPayListener().notifyResult(3014, null);
        SdkManager.getInstance().getSession().getActivity().finish();
    }
}
