/*
 * Uses Android's built-in simple_list_item_2 layout, so text1 and text2 are the only views it
 * fills; rows are recycled through convertView.
 */
package com.soldalin.platform.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldalin.platform.single.item.RecordInfo;

import java.util.List;

/**
 * The draws of the history: the prize's name, and the day with the prize's code when it has one.
 */
public class RecordAdapter extends BaseAdapter {
	private final Context context;
	private final List<RecordInfo> records;

	public RecordAdapter(Context context, List<RecordInfo> records) {
		this.context = context;
		// The list is held as given, not copied. Changes to it show after notifyDataSetChanged,
		// and a null list throws in getCount.
		this.records = records;
	}

	/** The list has no way on to show or hide: the listener is never told. */
	public void setOnGotoTaskListener(OnGotoTaskListener listener) {
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		RecordInfo record = records.get(position);
		String date = record.getDate();
		// Example: date "d" with code "c" gives "d  c" with two spaces; a record with no prize, or
		// a prize with no code, shows the date alone.
		if (record.getPrizeInfo() != null && record.getPrizeInfo().getCode() != null) {
			date = date + "  " + record.getPrizeInfo().getCode();
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(record.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(date);
		return view;
	}
}
