package com.soldalin.platform.single.pay.view;

import android.view.View;

import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.core.SdkManager;

class BackClickListener2
		implements View.OnClickListener {
	final  QuickPayView owner;


	BackClickListener2(QuickPayView owner) {
		this.owner = owner;
	}

	/**
	 * Steps back inside the credit-pay views first. Only at the root does it leave the screen via
	 * ET_BackToLastView.
	 */
	@Override
	public void onClick(View paramView) {
		if (!owner.hintView.isAtRoot()) {
			owner.hintContainer.removeAllViews();
			owner.hintContainer.addView(owner.hintView.getPreviousView());
			return;
		}

		SdkManager.getInstance().getSession().getActivity()
			.sendEvent(owner.viewType, EventType.ET_BackToLastView, null, owner.getRequestCode());
	}
}
