/*
 * A dialog without a title, with a transparent background and centred vertically, that shows one
 * message line from the xl_custom_progress layout.
 */
package com.soldalin.platform.single.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soldalin.platform.single.util.ResUtil;

public class LoadingDialog extends Dialog {

	public static final int STYLE_DEFAULT = 0;
	public static final int STYLE_CUSTOM = 1;

	private TextView messageText;
	private Context context;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public LoadingDialog(Context context, int style) {
		super(context, style);
		this.context = context;
		initView();
	}

	/**
	 * requestWindowFeature must run before setContentView, since Android rejects feature requests
	 * once content is added. Both constructors call this, so messageText is ready for showMessage.
	 */
	public void initView() {
		View rootView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "xl_custom_progress"), null);
		messageText = (TextView) rootView.findViewById(ResUtil.getId(context, "xl_tv_loading_msg"));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(rootView);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.CENTER_VERTICAL);
	}

	public void showMessage(String message) {
		messageText.setText(message);
		show();
	}
}
