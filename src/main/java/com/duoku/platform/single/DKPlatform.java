/*
 * Bridges the game and the pay center. init records orientation and operator in
 * XLSingleSDKSettings, and invokePayCenterActivity packs the prop and channel data into an intent
 * for XLContainerActivity. Before that activity starts, a PayListener is set on the SdkManager
 * session. The payment's end then comes back through notifyResult, is turned into JSON by answer,
 * and reaches the game's callback on the UI thread. init should run first, since the orientation
 * and operator it stores are static for the whole process.
 */
package com.duoku.platform.single;

import android.app.Activity;
import android.content.Intent;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.soldalin.platform.single.core.PayListener;
import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.item.GamePropsInfo;
import com.soldalin.platform.single.item.XLCMGBData;
import com.soldalin.platform.single.item.XLCMMMData;
import com.soldalin.platform.single.item.XLCMMdoData;
import com.soldalin.platform.single.item.XLCTEGAMEData;
import com.soldalin.platform.single.item.XLDataBuilder;
import com.soldalin.platform.single.item.XLOrderInfoData;
import com.soldalin.platform.single.setting.XLSingleSDKSettings;
import com.soldalin.platform.single.ui.XLContainerActivity;
import com.soldalin.platform.single.util.MncUtil;

import org.json.JSONObject;

/**
 * Front door of the pay center: the game sets it up (init) and opens the pay center for a prop
 * (invokePayCenterActivity); each answer comes back as JSON to the game's IDKSDKCallBack.
 * bdgameInit, bdgamePause and bdgameExit are plain stand-ins for the ad and exit-dialog service,
 * which can't be had here: they answer their callback at once.
 */
public class DKPlatform {

	/**
	 * Created lazily by getInstance; the class keeps no per-call state, so every caller shares
	 * this one object.
	 */
	private static DKPlatform instance;

	public static synchronized DKPlatform getInstance() {
		if (instance == null) {
			instance = new DKPlatform();
		}
		return instance;
	}

	/**
	 * Sets the pay center up for this game: its orientation and the SIM's operator. The pay center
	 * has one mode, and each payment brings its own channel data, so mode, mmData and gbData change
	 * nothing. Answers {"function_code":5001}.
	 */
	public void init(Activity activity, boolean isLandscape, DKPlatformSettings.SdkMode mode,
			XLCMMMData mmData, XLCMGBData gbData, IDKSDKCallBack callback) {
		// true gives 0 and false gives 1, held in a static field until init runs again.
		XLSingleSDKSettings.SCREEN_ORIENT = isLandscape ? 0 : 1;
		// Read once from this activity; a SIM change after init is not seen until init is called
		// again.
		XLSingleSDKSettings.MNC = MncUtil.getMncType(activity);
		// The answer is given on the caller's thread, before init returns.
		callback.onResponse("{\"function_code\":5001}");
	}

	/**
	 * Opens the pay center for props with the channel data given (null for none); how the payment
	 * ends goes to callback as {"function_status_code":code, "bd_order_id":..., ...}.
	 */
	public void invokePayCenterActivity(final Activity activity, GamePropsInfo props, XLCMGBData gb,
			XLCMMMData mm, XLCMMdoData mdo, XLCTEGAMEData ct, final IDKSDKCallBack callback, String payMode) {
		// Set before the props are put into the intent, so payMode travels with them.
		props.setThirdPay(payMode);
		Intent intent = new Intent(activity, XLContainerActivity.class);
		intent.putExtra("cp_to_duoku_data", props);
		// Null channel objects go to the builder as they are; its result goes under this exact
		// extra name, spelled as written.
		intent.putExtra("all_egmae_data", new XLDataBuilder().setXLCMGBData(gb).setXLCMMMData(mm)
				.setXLCMMdoData(mdo).setXLCTEGAMEData(ct).toBuild());
		// The listener is set before startActivity, so it is already in place however soon the pay
		// center ends the payment.
		SdkManager.getInstance().getSession().setPayListener(new PayListener() {
			@Override
			public void notifyResult(int code, XLOrderInfoData data) {
				// Built on the notifying thread, so the JSON is fixed before the hop to the UI
				// thread.
				final String answer = answer(code, data);
				// The game's answer runs on its UI thread, wherever the payment ended.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						callback.onResponse(answer);
					}
				});
			}
		});
		activity.startActivity(intent);
	}

	/**
	 * Example: code 3010 with an order gives {"function_status_code":3010,"bd_order_id":...},
	 * while null data gives only the code. JSONObject.put with a null value removes the key, so a
	 * missing status or channel leaves that key out rather than writing null.
	 */
	private static String answer(int code, XLOrderInfoData data) {
		JSONObject json = new JSONObject();
		try {
			json.put("function_status_code", code);
			if (data != null) {
				json.put("bd_order_id", data.getxlOrderId());
				json.put("bd_order_status", data.getxlOrderStatus() == null ? null : data.getxlOrderStatus().name());
				json.put("bd_order_product_id", data.getxlOrderProductId());
				json.put("bd_order_price", data.getxlOrderPrice());
				json.put("bd_order_pay_channel", data.getxlOrderPayChannel() == null ? null
						: data.getxlOrderPayChannel().channelName);
			}
		} catch (Exception e) {
			// Any failure while putting is printed, and whatever was put so far is still returned,
			// so the game always gets a string.
			e.printStackTrace();
		}
		return json.toString();
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		// Answers with an empty JSON object on the caller's thread before returning; the activity
		// is not used.
		callback.onResponse("{}");
	}

	public void bdgamePause(Activity activity, IDKSDKCallBack callback) {
		// The same immediate empty answer; nothing in the game is paused here.
		callback.onResponse("{}");
	}

	/** The exit dialog's answer when the player chooses to leave. */
	public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
		// The empty object is sent on every call, so the game carries on as if the player chose to
		// leave.
		callback.onResponse("{}");
	}
}
