/*
 * Holds one history entry; LotteryRecordsResponse calls its inherited parse once for each records
 * element.
 */
package com.soldalin.platform.single.item;

import com.soldalin.platform.single.net.response.BaseResponse;

/**
 * One draw of the history: the prize's name, the day, its status and type, and the prize handed over.
 */
public class RecordInfo extends BaseResponse {
	private String id;
	private String name;
	private String date;
	private int status;
	private int type;
	/**
	 * Null until setPrizeInfo is called.
	 */
	private PrizeInfo prizeInfo;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public PrizeInfo getPrizeInfo() {
		return prizeInfo;
	}

	public void setPrizeInfo(PrizeInfo prizeInfo) {
		this.prizeInfo = prizeInfo;
	}
}
