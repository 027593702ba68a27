package com.soldalin.platform.single.view;

import android.content.Context;

import com.soldalin.platform.single.pay.view.LoadingDialog;

/**
 * The loading dialog as the lottery and quick pay screens open it.
 */
public class ProgressDialog2 extends LoadingDialog {

	public ProgressDialog2(Context context) {
		super(context);
	}
}
