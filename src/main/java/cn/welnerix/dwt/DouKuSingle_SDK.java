/*
 * Static entry points that Lua calls. They forward to DKSingleHelp using the activity stored by
 * setContext, which must run first because every method dereferences context. Billing and exit are
 * posted to the UI thread, while initialization runs on the caller's thread.
 */
package cn.welnerix.dwt;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DouKuSingle_SDK {
	private static Cocos2dxActivity context;

	public static void setContext(Cocos2dxActivity pContext) {
		context = pContext;
	}

	public static void DKsingleInterface_initializeApp() {
		DKSingleHelp.initSDK(context);
	}

	public static void DKsingleInterface_doBilling(
			final int price,
			final String orderId,
			final String description,
			final int isFirst,
			final String chargeCode,
			final String chargeID,
			final int luaFunctionId) {
		// The parameters are final so that this Runnable can capture them.
		context.runOnUiThread(new Runnable() {
			public void run() {
				DKSingleHelp.doBilling(context, price, orderId,
						description, isFirst, chargeCode, chargeID,
						luaFunctionId);
			}
		});
	}

	public static void DKsingleInterface_exit() {
		context.runOnUiThread(new Runnable() {
			public void run() {
				DKSingleHelp.exitGame(context);
			}
		});
	}
}
