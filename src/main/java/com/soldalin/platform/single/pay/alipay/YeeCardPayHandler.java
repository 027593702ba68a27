/*
 * Carries Yee card payment steps from the UI to the server and back. handle stores the view type,
 * event type, payload and view id, then sends the payload with this handler as callback. The
 * stored eventType later decides which event a reply becomes, so another handle call before the
 * reply changes that routing. On failure the event and error code are dispatched through the
 * session. On success the response goes to the session activity's onResponse.
 */
package com.soldalin.platform.single.pay.alipay;

import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.net.HttpCallback;
import com.soldalin.platform.single.net.HttpClient2;
import com.soldalin.platform.single.net.response.BaseResponse;
import com.soldalin.platform.single.pay.Action;
import com.soldalin.platform.single.pay.DataKey;
import com.soldalin.platform.single.pay.EventType;
import com.soldalin.platform.single.pay.ViewType;
import com.soldalin.platform.single.util.LogUtil;

import java.util.Map;

public class YeeCardPayHandler extends Action implements HttpCallback {
	LogUtil logger = LogUtil.getLogger(getClass().getName());

	private ViewType viewType;
	private EventType eventType;
	private String uiData;
	private int viewId;

	@Override
	public void onFailure(int requestCode, int status, int errorCode, String message) {
		// An upload failure re-dispatches ET_UploadYeeCardPay itself, while a start failure
		// becomes ET_EndYeeCardPay.
		if(EventType.ET_UploadYeeCardPay == eventType) {
			SdkManager.getInstance().getSession().dispatchEvent(EventType.ET_UploadYeeCardPay, errorCode, viewId);
		} else if(EventType.ET_StartYeeCardPay == eventType) {
			SdkManager.getInstance().getSession().dispatchEvent(EventType.ET_EndYeeCardPay, errorCode, viewId);
		}
	}

	@Override
	public void onSuccess(int requestCode, BaseResponse result, int status) {
		// An upload success is reported as ET_UploadEndPay, not as a Yee-specific end event.
		if(EventType.ET_UploadYeeCardPay == eventType) {
			SdkManager.getInstance().getSession().getActivity().onResponse(viewType, EventType.ET_UploadEndPay, result, viewId);
		} else if(EventType.ET_StartYeeCardPay == eventType) {
			SdkManager.getInstance().getSession().getActivity().onResponse(viewType, EventType.ET_EndYeeCardPay, result, viewId);
		}
	}

	@Override
	public void onProgress(long current, long total, int requestCode) {
	}

	@Override
	public void onStatus(ResponseStatus status, int requestCode) {
	}

	@Override
	public void handle(Map<DataKey, Object> data) {
		viewType = (ViewType)data.get(DataKey.VIEWTYPE);
		eventType = (EventType) data.get(DataKey.EVENTTYPE);
		uiData = (String) data.get(DataKey.UIDATA);
		// Unboxing throws NullPointerException if VIEWID is missing from the map.
		viewId = (Integer) data.get(DataKey.VIEWID);

		// An upload posts an order request (code 3) and a start posts a card recharge (code 5).
		// Other event types make no request.
		if (EventType.ET_UploadYeeCardPay == eventType) {
			HttpClient2.getInstance().request("https://api.example/sdkServer/makeOrder", 3,
					uiData, this);
		} else if (EventType.ET_StartYeeCardPay == eventType) {
			HttpClient2.getInstance().request("https://api.example/sdkServer/cardRecharge", 5,
					uiData, this);
		}
	}
}
