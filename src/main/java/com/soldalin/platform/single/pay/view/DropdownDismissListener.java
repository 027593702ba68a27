package com.soldalin.platform.single.pay.view;

import android.widget.Button;
import android.widget.PopupWindow;

class DropdownDismissListener
		implements PopupWindow.OnDismissListener {
	final DropdownClickListener owner;
	private final Button panel;


	DropdownDismissListener(DropdownClickListener owner, Button button) {
		this.owner = owner;
		this.panel = button;
	}

	@Override
	public void onDismiss() {
		panel.setEnabled(true);
		panel.setClickable(true);
	}
}
