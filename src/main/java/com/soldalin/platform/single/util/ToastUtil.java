/*
 * Every message to the player goes through show(context, message, duration), which fits any
 * duration into one of the two lengths Toast supports. The debug overloads only log under the tag
 * ToastUtil and ignore the context and duration. showError chooses its text by status, then by
 * message, then by codes; handleError acts only when there was no answer.
 */
package com.soldalin.platform.single.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Short messages to the player. Debug messages (the server's raw answers) go to the log only.
 */
public class ToastUtil {

	public static void show(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * duration: Toast.LENGTH_SHORT, Toast.LENGTH_LONG, or milliseconds (above 2000 shows long).
	 */
	public static void show(Context context, String message, int duration) {
		// Example: 3000 or Toast.LENGTH_LONG gives a long toast, while 1500, 2000 or
		// Toast.LENGTH_SHORT (0) gives a short one.
		boolean isLong = duration == Toast.LENGTH_LONG || duration > 2000;
		Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showRes(Context context, int stringId, int duration) {
		show(context, context.getString(stringId), duration);
	}

	public static void showDebug(Context context, String message) {
		Log.d("ToastUtil", message);
	}

	public static void showDebug(Context context, String message, int duration) {
		showDebug(context, message);
	}

	/**
	 * Tells the player why a request failed: no answer (status -1) is a network error, else the
	 * server's message, or its error code when it sent none.
	 */
	public static void showError(Context context, int requestCode, int status, int errorCode, String message) {
		// Any negative status counts as no answer, not only -1.
		if (status < 0) {
			show(context, "网络异常,请稍后再试");
		} else if (message != null && message.length() > 0) {
			show(context, message);
		} else {
			// Example: requestCode 7 with errorCode 42 shows the two codes as "7:42" inside the
			// brackets.
			show(context, "请求失败(" + requestCode + ":" + errorCode + ")");
		}
	}

	/**
	 * Shows the network error when the request got no answer and returns true; returns false, showing
	 * nothing, when the server answered, so the caller handles its error code.
	 */
	public static boolean handleError(Context context, int requestCode, int status, int errorCode, String message) {
		if (status < 0) {
			showError(context, requestCode, status, errorCode, message);
			return true;
		}
		return false;
	}
}
