/*
 * Starts an LdysPayTask from the context, destination, code and order passed in the data map.
 * handle checks that dest and code are non-empty before touching the order, gives the order a
 * "G"-prefixed id and then runs the task. The HttpCallback methods are empty, and this class sends
 * no request of its own.
 */
package com.soldalin.platform.single.payment.llsms;

import android.content.Context;
import android.text.TextUtils;

import com.soldalin.platform.single.ldys.LdysPayTask;
import com.soldalin.platform.single.net.HttpCallback;
import com.soldalin.platform.single.net.response.BaseResponse;
import com.soldalin.platform.single.order.PayOrder;
import com.soldalin.platform.single.pay.Action;
import com.soldalin.platform.single.pay.DataKey;
import com.soldalin.platform.single.util.LogUtil;
import com.soldalin.platform.single.util.MessageUtils;

import java.util.Map;

public class LdysPayHandler extends Action implements HttpCallback {
	LogUtil logger = LogUtil.getLogger(LdysPayHandler.class.getName());

	Context context;
	String dest;
	String code;
	PayOrder order;

	@Override
	public void onFailure(int requestCode, int status, int errorCode, String message) {
	}

	@Override
	public void onSuccess(int requestCode, BaseResponse result, int status) {		
	}

	@Override
	public void onProgress(long current, long total, int requestCode) {
	}

	@Override
	public void onStatus(ResponseStatus status, int requestCode) {
	}

	@Override
	public void handle(Map<DataKey, Object> data) {
		context = (Context) data.get(DataKey.LDYS_PARAMCONTEXT);
		dest = (String) data.get(DataKey.LDYS_DEST);
		code = (String) data.get(DataKey.LDYS_CODE);
		order = (PayOrder) data.get(DataKey.LDYS_ORDER);
		
		// Empty and null both fail here, and the NullPointerException is thrown before the order
		// is changed.
		if (TextUtils.isEmpty(dest) || TextUtils.isEmpty(code)) {
			throw new NullPointerException(
					"Neither dest nor code can be null or empty.");
		}
		
		// The id is written into the order before the task is built, so the task sees it.
		String orderId = "G" + MessageUtils.generateId(14);
		order.setOrderId(orderId);

		LdysPayTask payTask = new LdysPayTask(
				context, dest, code, order);
		// prepare runs before start.
		payTask.prepare();
		payTask.start();
	}
}
