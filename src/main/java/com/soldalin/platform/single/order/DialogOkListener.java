/*
 * Closes the MessageDialog it was built with when the clicked view is pressed. Closing that dialog
 * also fires any dismiss listener on it, such as DialogDismissListener.
 */
package com.soldalin.platform.single.order;

import android.view.View;

import com.soldalin.platform.single.pay.view.MessageDialog;

class DialogOkListener implements View.OnClickListener {

    final PayOrder order;

    private final MessageDialog dialog;

    DialogOkListener(PayOrder order, MessageDialog dialog)
    {
        this.order = order;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.getDialog().dismiss();
    }
}
