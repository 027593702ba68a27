/*
 * Keeps exactly one bound card selected. Each card's checked flag and its row's check box are set
 * together, and the owner's selectedCardIndex records the choice.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;
import android.widget.CheckBox;

import com.soldalin.platform.single.item.BindCard;
import com.soldalin.platform.single.util.ResUtil;

/**
 * Chooses the card at index in the list of bound cards: its box is checked, the others' cleared.
 */
class BindCardItemClickListener
		implements View.OnClickListener {
	final CreditPayView owner;
	private final int index;

	BindCardItemClickListener(CreditPayView owner, int index, CheckBox checkBox) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < owner.cardList.size(); i++) {
			BindCard card = owner.cardList.get(i);
			// Each card's view must hold the xl_item_ck_credit_bind box, or findViewById returns
			// null and the setChecked call throws.
			card.setChecked(i == index);
			((CheckBox) card.getView().findViewById(ResUtil.getId(owner.activity, "xl_item_ck_credit_bind")))
				.setChecked(i == index);
		}
		owner.selectedCardIndex = index;
	}
}
