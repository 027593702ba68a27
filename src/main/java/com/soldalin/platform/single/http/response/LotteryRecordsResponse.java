/*
 * Extends the base parse with two arrays read by hand. Each slots entry becomes a RecordSlot and
 * each records entry a RecordInfo that parses itself; both are appended to lists that start empty.
 * A missing array leaves its list empty, but an element that is not an object throws
 * JSONException. totalCount, phone and extra are not read in this parse.
 */
package com.soldalin.platform.single.http.response;

import com.soldalin.platform.single.item.RecordInfo;
import com.soldalin.platform.single.net.response.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the history (lotteryHistory): one page of the draws made, the number of all of them,
 * the times the draws left can be made (slots) and the player's phone number.
 */
public class LotteryRecordsResponse extends BaseResponse {

	/** A draw left: from time to endTime ("yyyy-MM-dd HH:mm:ss"). */
	public static class RecordSlot {
		/**
		 * Read with optInt, so a missing index is 0.
		 */
		public int index;
		public String time;
		public String endTime;
	}

	private int totalCount;
	private String phone;
	private String extra;
	/**
	 * Starts empty and parse appends to it, so parsing twice into one object doubles the entries.
	 */
	private List<RecordSlot> slots = new ArrayList<RecordSlot>();
	private List<RecordInfo> records = new ArrayList<RecordInfo>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		// The base class reads its own fields before the arrays are read.
		super.parse(json);
		JSONArray array = json.optJSONArray("slots");
		// Testing array != null inside the loop condition lets a missing key skip the loop.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject each = array.getJSONObject(i);
			RecordSlot slot = new RecordSlot();
			slot.index = each.optInt("index");
			// optString gives an empty string for a missing time or endTime rather than null.
			slot.time = each.optString("time");
			slot.endTime = each.optString("endTime");
			slots.add(slot);
		}
		array = json.optJSONArray("records");
		for (int i = 0; array != null && i < array.length(); i++) {
			RecordInfo record = new RecordInfo();
			// Each record parses its own object, so its fields follow RecordInfo's parsing.
			record.parse(array.getJSONObject(i));
			records.add(record);
		}
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public List<RecordSlot> getSlots() {
		return slots;
	}

	public void setSlots(List<RecordSlot> slots) {
		this.slots = slots;
	}

	public List<RecordInfo> getRecords() {
		return records;
	}

	public void setRecords(List<RecordInfo> records) {
		this.records = records;
	}
}
