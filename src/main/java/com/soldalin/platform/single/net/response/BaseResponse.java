/*
 * Maps a server's JSON answer onto a response object by reflection, and picks the response class
 * for each request code. HttpClient2 calls forRequest for a blank object, then parse, then
 * isFailure to choose between onSuccess and onFailure. parse walks from the concrete class up
 * through every superclass, so errorCode, errorMessage and tag declared here are filled for every
 * subclass. value converts one JSON entry to a field's type.
 */
package com.soldalin.platform.single.net.response;

import com.soldalin.platform.single.http.response.ConfirmAwardResponse;
import com.soldalin.platform.single.http.response.LotteryRecordsResponse;
import com.soldalin.platform.single.http.response.LotteryResponse;
import com.soldalin.platform.single.http.response.RecommendResponse;
import com.soldalin.platform.single.ui.XLLotteryDrawActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A server answer: a JSON object. parse fills each field of the subclass (and of its superclasses)
 * whose name is a key of the answer and whose type is String, int, long, double or boolean (or a
 * box of them) or a BaseResponse (an object of the answer); subclasses override parse, calling it
 * first, for lists.
 */
public class BaseResponse {

	/**
	 * 0 when the answer has no errorCode key, which the isFailure overrides treat as success.
	 */
	protected int errorCode;
	protected String errorMessage;
	protected String tag;

	/**
	 * A new, empty answer of the class registered for the request code, BaseResponse when none is.
	 * Each area registers its codes here, one line each.
	 */
	public static BaseResponse forRequest(int requestCode) {
		// Checks run top to bottom and the first matching code wins, so a lottery constant equal
		// to an earlier number would get that earlier class.
		if (requestCode == 3) return new EndPayResult();
		if (requestCode == 4 || requestCode == 5) return new EndYeeCardPayResult();
		if (requestCode == 146) return new CardResult();
		if (requestCode == 131 || requestCode == 136 || requestCode == 137 || requestCode == 138) return new PayResponse();
		if (requestCode == 133) return new UnbindResponse();
		if (requestCode == 134 || requestCode == 135) return new CardListResponse();
		if (requestCode == XLLotteryDrawActivity.MSG_LOTTERY_INITITEMS
				|| requestCode == XLLotteryDrawActivity.MSG_LOTTERY_DRAWONLY) return new LotteryResponse();
		if (requestCode == XLLotteryDrawActivity.MSG_LOTTERY_HISTORYRECORDS) return new LotteryRecordsResponse();
		if (requestCode == XLLotteryDrawActivity.MSG_LOTTERY_CONFIRMAWARD) return new ConfirmAwardResponse();
		if (requestCode == XLLotteryDrawActivity.MSG_LOTTERY_RECOMMEND) return new RecommendResponse();
		return new BaseResponse();
	}

	public void parse(JSONObject json) throws JSONException {
		for (Class<?> type = getClass(); type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				String name = field.getName();
				// Static fields, missing keys and JSON nulls are skipped, leaving the field's
				// default or whatever an earlier parse set.
				if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
					continue;
				}
				Object value = value(field.getType(), json, name);
				// value gives null for types it does not handle, such as lists, so those fields
				// are left for a subclass's own parse.
				if (value != null) {
					// Lets the private and protected fields of subclasses in other classes be
					// written.
					field.setAccessible(true);
					try {
						field.set(this, value);
					} catch (IllegalAccessException e) {
						throw new JSONException(e.toString());
					}
				}
			}
		}
	}

	private static Object value(Class<?> type, JSONObject json, String name) throws JSONException {
		if (type == String.class) {
			return json.getString(name);
		} else if (type == int.class || type == Integer.class) {
			// A value that JSON cannot convert to the field's type throws JSONException, which
			// aborts the whole parse.
			return Integer.valueOf(json.getInt(name));
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(json.getLong(name));
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(json.getDouble(name));
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(json.getBoolean(name));
		} else if (BaseResponse.class.isAssignableFrom(type) && json.optJSONObject(name) != null) {
			try {
				// The nested class needs a no-argument constructor reachable by reflection;
				// otherwise the error becomes a JSONException.
				BaseResponse nested = (BaseResponse) type.getDeclaredConstructor().newInstance();
				nested.parse(json.getJSONObject(name));
				return nested;
			} catch (ReflectiveOperationException e) {
				throw new JSONException(e.toString());
			}
		}
		return null;
	}

	/**
	 * Whether this answer is a refusal that HttpClient2 reports through onFailure (with its errorCode
	 * and errorMessage) rather than onSuccess. No by default: callers read the errorCode themselves;
	 * a response class whose callers take refusals in onFailure returns errorCode != 0.
	 */
	public boolean isFailure() {
		return false;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getTag() {
		return tag;
	}
}
