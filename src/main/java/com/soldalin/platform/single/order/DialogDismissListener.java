/*
 * Forwards any dismissal of the dialog it is attached to onto the session activity's
 * onDialogDismissed. The activity is looked up through SdkManager at the moment of dismissal.
 */
package com.soldalin.platform.single.order;

import android.content.DialogInterface;

import com.soldalin.platform.single.core.SdkManager;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final PayOrder order;

    DialogDismissListener(PayOrder order) {
        this.order = order;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        SdkManager.getInstance().getSession().getActivity().onDialogDismissed();
    }
}
