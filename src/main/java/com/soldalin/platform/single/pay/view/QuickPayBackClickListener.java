/*
 * Back button of QuickPayView; it reads the owner's view history and hint container directly, so
 * those fields must stay visible to this package.
 */
package com.soldalin.platform.single.pay.view;

import android.view.View;

import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.core.SdkManager;

class QuickPayBackClickListener
		implements View.OnClickListener {
	final  QuickPayView owner;


	QuickPayBackClickListener(QuickPayView owner) {
		this.owner = owner;
	}

	/**
	 * Steps back inside the credit-pay views first. Only at the root does it leave the screen via
	 * ET_BackToLastView.
	 */
	@Override
	public void onClick(View view) {
		if (!owner.viewHistory.isAtRoot()) {
			owner.hintContainer.removeAllViews();
			owner.hintContainer.addView(owner.viewHistory.getPreviousView());
			// Returning here means a click takes only one step back.
			return;
		}

		// Needs the session's activity to be set by the time the root is reached.
		SdkManager.getInstance().getSession().getActivity()
			.sendEvent(owner.viewType, EventType.ET_BackToLastView, null, owner.getRequestCode());
	}
}
