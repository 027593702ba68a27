/*
 * Toggles QuickPayView's other-payment popup. A click when no popup is showing opens one and
 * stores it in the owner's dropdownPopup; a click while it is showing dismisses it.
 */
package com.soldalin.platform.single.pay.view;

import android.view.View;
import android.widget.Button;

import com.soldalin.platform.single.util.PopupUtil;
import com.soldalin.platform.single.util.ResUtil;

class DropdownClickListener
		implements View.OnClickListener {
	final  QuickPayView owner;

	private final Button button;
	private final View.OnClickListener listener;


	DropdownClickListener(QuickPayView owner, View.OnClickListener listener, Button button) {
		this.owner = owner;
		this.listener = listener;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		if ((owner.dropdownPopup == null) || (!owner.dropdownPopup.isShowing())) {
			owner.dropdownPopup = PopupUtil.showPopup(owner.context, ResUtil
				.getDrawableId(owner.context, "other_pay_icon_plus"), "\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f", owner.dropdownView, listener);

			// The button stays disabled while the popup is open; the dismiss listener attached
			// below re-enables it.
			button.setEnabled(false);
			button.setClickable(false);

			owner.dropdownPopup.setOnDismissListener(new DropdownDismissListener(this, button));
		} else {
			owner.dropdownPopup.dismiss();
		}
	}
}
