/*
 * Wraps the payment SDK for a Cocos2d-x Lua game. initSDK starts the platform, and an init code of
 * 5001 also starts the ad module. doBilling stores the price, first-charge flag and Lua callback
 * id in static fields, then opens the pay center with RechargeCallback. That callback turns the
 * SDK status into an ErrCode value through ErrorCheck and shows a toast. callbackLua then sends
 * "status,price,isFirst" to the Lua function on the GL thread. Because this state is static, only
 * one purchase can be pending: a second doBilling before the first result overwrites the price,
 * flag and callback id.
 */
package cn.welnerix.dwt;

import android.util.Log;
import android.widget.Toast;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.soldalin.platform.single.item.XLCMMMData;
import com.soldalin.platform.single.item.GamePropsInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class DKSingleHelp implements ErrCode {

	/**
	 * Activity used by every callback here, both for toasts and for handing the result to Lua.
	 * initSDK sets it and each doBilling sets it again, so one of them must run before
	 * RechargeCallback fires.
	 */
	private static Cocos2dxActivity mContext;

	/**
	 * Lua function id of the pending purchase. callbackLua releases it after a single call, so
	 * each id serves one result only.
	 */
	static int payCallback = 0;
	/**
	 * Last ErrCode value set by RechargeCallback. callbackLua reads it later, so it must be
	 * assigned before that call.
	 */
	private static int payStatusCode = 0;
	static int orderPrice = 0;
	static int chargeIsFirst = 0;
	private static String tips = null;

	public static void initSDK(Cocos2dxActivity activity) {
		mContext = activity;
		IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				Log.d("GameMainActivity", response);
				// 初始化结果回调,根据返回码处理开始game中的广告逻辑。。。。
				try {

					JSONObject jsonRes = new JSONObject(response);
					// getInt throws when "function_code" is missing; the catch below swallows the
					// exception, and the ad module is then never started.
					int code = jsonRes.getInt("function_code");
					if (code == 5001) {
						initAds();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// Initializes the platform in pay mode with no extra settings; the result arrives in
		// initcompletelistener.
		DKPlatform.getInstance().init(mContext, false,
				DKPlatformSettings.SdkMode.SDK_PAY, null, null,
				initcompletelistener);
	}

	// 发广告
	private static void initAds() {
		DKPlatform.getInstance().bdgameInit(mContext, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				Log.d("GameMainActivity", "bggameInit success");
			}
		});
	}

	/**
	 * 
	 * @param activity
	 *            上下文
	 * @param price
	 *            计费点的价格
	 * @param orderId
	 *            用户透传数据
	 * @param description
	 *            道具描述
	 * @param isFirst
	 *            回传给 Lua 的首充标记
	 * @param chargeCode
	 *            计费点代码（未使用）
	 * @param chargeID
	 *            道具 id
	 * @param luaFunctionId
	 *            支付结果的 Lua 回调
	 */
	public static void doBilling(Cocos2dxActivity activity, int price,
			String orderId, String description, int isFirst,
			String chargeCode, String chargeID, int luaFunctionId) {
		// These fields carry the purchase to RechargeCallback and callbackLua: mContext for
		// toasts, payCallback as the Lua target, and orderPrice and chargeIsFirst as the values
		// sent back.
		mContext = activity;
		chargeIsFirst = isFirst;
		orderPrice = price;
		payCallback = luaFunctionId;
		// 道具类
		GamePropsInfo propsFirst = new GamePropsInfo(chargeID, String.valueOf(price), description,
				orderId);
		XLCMMMData mmData = null;

		if (price > 30) {
			DKPlatform.getInstance().invokePayCenterActivity(activity,
					propsFirst, null, null, null, null, RechargeCallback,
					"phone_sms");
		} else {
			DKPlatform.getInstance().invokePayCenterActivity(activity,
					propsFirst, null, mmData, null, null, RechargeCallback,
					"phone_sms");
		}

	}

	// 计费回调
	static IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsonRes = new JSONObject(response);

				// If "function_status_code" is missing, getInt throws and the catch skips
				// callbackLua, so Lua never receives a result and the callback id is never
				// released.
				int statusCode = jsonRes.getInt("function_status_code");
				String bd_order_id = null;
				String bd_order_status = null;
				String bd_order_product_id = null;
				String bd_order_price = null;
				String bd_order_pay_channel = null;

				// Codes 3015 and 3014 are mapped without reading any order fields.
				if (statusCode == 3015) {
					Toast.makeText(mContext, "用户透传数据不合法", Toast.LENGTH_LONG)
							.show();
					tips = "RECHARGE_USERDATA_ERROR";
					payStatusCode = ErrorCheck(tips);
				} else if (statusCode == 3014) {
					tips = "RECHARGE_ACTIVITY_CLOSED";
					payStatusCode = ErrorCheck(tips);
					Toast.makeText(mContext, "玩家关闭支付中心", Toast.LENGTH_LONG).show();
				} else {

					// Each order field is optional; an absent key leaves its variable null.
					if (jsonRes.has("bd_order_id")) {
						bd_order_id = jsonRes.getString("bd_order_id");
					}
					if (jsonRes.has("bd_order_status")) {
						bd_order_status = jsonRes.getString("bd_order_status");
					}
					if (jsonRes.has("bd_order_product_id")) {
						bd_order_product_id = jsonRes
								.getString("bd_order_product_id");
					}
					if (jsonRes.has("bd_order_price")) {
						bd_order_price = jsonRes.getString("bd_order_price");
					}
					if (jsonRes.has("bd_order_pay_channel")) {
						bd_order_pay_channel = jsonRes
								.getString("bd_order_pay_channel");
					}
					// If the parse below throws, the catch skips callbackLua, so Lua gets no
					// result for this purchase.
					if (statusCode == 3010) {
						// Integer.parseInt throws if bd_order_price is absent or not an integer,
						// such as "6.00". callbackCoins is ten per unit, so "6" gives 60.
						int callbackCoins = Integer.parseInt(bd_order_price) * 10;

						Toast.makeText(
								mContext,
								"道具购买成功!\n金额:" + bd_order_price + "元",
								Toast.LENGTH_LONG).show();
						tips = "RECHARGE_SUCCESS";
						payStatusCode = ErrorCheck(tips);
					} else if (statusCode == 3011) {
						tips = "RECHARGE_FAIL";
						payStatusCode = ErrorCheck(tips);
						Toast.makeText(mContext, "购买失败", Toast.LENGTH_LONG)
								.show();
					} else if (statusCode == 3013) {
						tips = "RECHARGE_EXCEPTION";
						payStatusCode = ErrorCheck(tips);
						Toast.makeText(mContext, "购买出现异常", Toast.LENGTH_LONG)
								.show();
					} else if (statusCode == 3012) {
						tips = "RECHARGE_CANCEL";
						payStatusCode = ErrorCheck(tips);
						Toast.makeText(mContext, "玩家取消支付", Toast.LENGTH_LONG)
								.show();
					} else {
						// Any status code not matched above, for example 3999, maps to
						// RECHARGE_OTHER (1006).
						tips = "RECHARGE_OTHER";
						payStatusCode = ErrorCheck(tips);
						Toast.makeText(mContext, "未知情况", Toast.LENGTH_LONG)
								.show();
					}
				}
				// Runs for every status that parses. For example, a 3012 cancel on a price-6,
				// isFirst-0 order sends "1005,6,0".
				callbackLua(mContext, payCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public static void callbackLua(final Cocos2dxActivity activity,
			final int callback) {
		// Hops first to the UI thread and then to the GL thread, where the Lua bridge is called.
		// The static fields are read only when the GL runnable runs, so a doBilling in between
		// changes what Lua receives.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.runOnGLThread(new Runnable() {
					public void run() {
						// 回传 "状态码,价格,首充标记"
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								callback, payStatusCode + ","
										+ orderPrice+","
										+chargeIsFirst);
						// Releases the Lua function right after its one call; the id must not be
						// used again.
						Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
					}
				});
			}
		});
	}

	public static void exitGame(final Cocos2dxActivity activity) {
		System.out.println("--------duoku exitGame ------------");
		DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				System.out.println("DKSingle-->duoku single exitGame:");
				Toast.makeText(activity, "退出游戏", Toast.LENGTH_LONG).show();
				// 在退出对话框中，玩家选择退出时，接入SDK时，请开发者务必写上以下代码退出游戏
				activity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());

			}
		});
	}

	private static void gamePause(Cocos2dxActivity activity) {
		DKPlatform.getInstance().bdgamePause(activity, new IDKSDKCallBack() {

			@Override
			public void onResponse(String response) {
				Log.d("GameMainActivity", "bggamePause success");

			}
		});
	}

	/**
	 * Matches the tips string by prefix, in a fixed order, to an ErrCode constant. Anything that
	 * matches none of the prefixes, such as "RECHARGE_OTHER", falls through to 1006. A null
	 * argument throws.
	 */
	public static int ErrorCheck(String tips) {
		int statusCode = 0;
		if (tips.startsWith("RECHARGE_SUCCESS")) {
			statusCode = RECHARGE_SUCCESS;
		} else if (tips.startsWith("RECHARGE_FAIL")) {
			statusCode = RECHARGE_FAIL;
		} else if (tips.startsWith("RECHARGE_USERDATA_ERROR")) {
			statusCode = RECHARGE_USERDATA_ERROR;
		} else if (tips.startsWith("RECHARGE_ACTIVITY_CLOSED")) {
			statusCode = RECHARGE_ACTIVITY_CLOSED;
		} else if (tips.startsWith("RECHARGE_EXCEPTION")) {
			statusCode = RECHARGE_EXCEPTION;
		} else if (tips.startsWith("RECHARGE_CANCEL")) {
			statusCode = RECHARGE_CANCEL;
		} else {
			statusCode = RECHARGE_OTHER;
		}
		return statusCode;

	}

}
