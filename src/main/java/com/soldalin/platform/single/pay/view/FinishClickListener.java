package com.soldalin.platform.single.pay.view;

import android.view.View;

import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.item.XLOrderInfoData;

class FinishClickListener implements View.OnClickListener {
    final ExitDialogListener parent;

    FinishClickListener(ExitDialogListener a) {
        this.parent = a;
    }

    @Override
    public void onClick(View view) {
        // The result is delivered before the activity finishes. The order info is null, so
        // listeners must handle a null argument.
        SdkManager.getInstance().getSession().getPayListener().notifyResult(3014, (XLOrderInfoData) null);
        SdkManager.getInstance().getSession().getActivity().finish();
    }
}
