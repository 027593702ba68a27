/*
 * After the base parse, awardExtra is taken on its own. When the key is present and not JSON null,
 * its value is stored as a String, so a nested object arrives as its JSON text. setAwardExtra may
 * later replace that text with a parsed PrizeDetail, which is why the field is typed Object.
 */
package com.soldalin.platform.single.item;

import com.soldalin.platform.single.net.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A prize won and how it is handed over: the phone or id it goes to, the tip, and its code,
 * description and note. awardExtra is the text the server sends for a prize given by a game (a JSON
 * object of the game), or the PrizeDetail read from it.
 */
public class PrizeInfo extends BaseResponse {
	private String baiduId;
	private String phone;
	private String tip;
	private String code;
	private String description;
	private String note;
	/**
	 * Holds a String or a PrizeDetail, so callers must check the runtime type before casting.
	 */
	private Object awardExtra;

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		// Both checks matter: getString throws on a missing key, and on Android it would turn an
		// explicit JSON null into the text "null".
		if (json.has("awardExtra") && !json.isNull("awardExtra")) {
			awardExtra = json.getString("awardExtra");
		}
	}

	/**
	 * The prize's lines as shown one under the other: 1 the tip, 2 the code, 3 the description, 4 the
	 * note; null past the last one.
	 */
	public String getLine(int i) {
		// For example, getLine(3) gives the description, while 0, 5 or a negative index gives
		// null. A line whose field was never set is also null.
		switch (i) {
		case 1:
			return tip;
		case 2:
			return code;
		case 3:
			return description;
		case 4:
			return note;
		}
		return null;
	}

	public String getBaiduId() {
		return baiduId;
	}

	public void setBaiduId(String baiduId) {
		this.baiduId = baiduId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Object getAwardExtra() {
		return awardExtra;
	}

	public void setAwardExtra(Object awardExtra) {
		this.awardExtra = awardExtra;
	}
}
