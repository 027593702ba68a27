/*
 * Re-enables, and makes clickable again, the button that DropdownClickListener disabled while its
 * popup was open.
 */
package com.soldalin.platform.single.pay.view;

import android.widget.Button;
import android.widget.PopupWindow;

class DropdownDismissListener
		implements PopupWindow.OnDismissListener {
	final DropdownClickListener owner;
	private final Button button;


	DropdownDismissListener(DropdownClickListener owner, Button button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void onDismiss() {
		button.setEnabled(true);
		button.setClickable(true);
	}
}
