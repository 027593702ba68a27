/*
 * Adapter over a JSONArray of bank objects that makes one TextView row per entry. Each row is
 * filled from the xl_bank_row format with the bank's name and a supported or not-supported word
 * for credit and for debit.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldalin.platform.single.util.ResUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the supported banks: each bank's name and whether it takes credit and debit cards.
 */
class SupportBankAdapter
		extends BaseAdapter {
	final CreditPayView owner;
	private final JSONArray banks;
	private final String yes;
	private final String no;
	private final int rowId;

	SupportBankAdapter(CreditPayView owner, JSONArray banks) {
		this.owner = owner;
		this.banks = banks;
		// The two words and the row format id are looked up once here, not again for each row.
		yes = owner.activity.getString(ResUtil.getStringId(owner.activity, "xl_bank_supported"));
		no = owner.activity.getString(ResUtil.getStringId(owner.activity, "xl_bank_not_supported"));
		rowId = ResUtil.getStringId(owner.activity, "xl_bank_row");
	}

	@Override
	public int getCount() {
		return banks.length();
	}

	@Override
	public Object getItem(int position) {
		return banks.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView; otherwise a plain new one is made.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(owner.activity);
		JSONObject bank = banks.optJSONObject(position);
		// Missing credit or debit flags read as false. For example, {"name":"B","credit":true}
		// fills the format with B, then the supported word, then the not-supported word.
		row.setText(owner.activity.getString(rowId, bank.optString("name"), bank.optBoolean("credit") ? yes : no,
			bank.optBoolean("debit") ? yes : no));
		return row;
	}
}
