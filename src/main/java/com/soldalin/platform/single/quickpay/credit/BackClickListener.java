/*
 * Replaces the container's content with the view history's previous view; at the root of the
 * history a click does nothing.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

/**
 * Steps back to the view the quick pay container showed before.
 */
class BackClickListener
		implements View.OnClickListener {
	final CreditPayView owner;

	BackClickListener(CreditPayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (!owner.viewHistory.isAtRoot()) {
			owner.containerLayout.removeAllViews();
			owner.containerLayout.addView(owner.viewHistory.getPreviousView());
		}
	}
}
