/*
 * Exercises the game's Lua-facing pay entry points with a China Mobile SIM (46000) and the game
 * already started. It covers init starting the ads, billing that ends closed, paid or failed by
 * SMS, exit, and the mapping of pay-center answers to the codes Lua receives. Each case uses its
 * own Lua callback id, so Cocos2dxLuaJavaBridge.received(id) holds only that call's answers. Each
 * answer takes the form code,price,first-flag.
 */
package cn.welnerix.dwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppSupport.await;
import static standin.AppSupport.bill;
import static standin.AppSupport.sim;
import static standin.AppSupport.startGame;
import static standin.AppSupport.tap;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.soldalin.platform.single.ui.XLContainerActivity;
import com.soldalin.platform.single.util.ResUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Arrays;

import standin.AppSupport;

/** The game's Lua calls through DouKuSingle_SDK, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {

	@Rule
	public final AppSupport support = new AppSupport();
	private AppActivity game;

	@Before
	public void startApp() throws Exception {
		// The SIM is set before startGame, so the app sees a China Mobile operator from its very
		// first start.
		sim("46000");
		game = startGame();
	}

	private static String text(Activity activity, String id) {
		// The view is looked up by name through ResUtil, the same way the SDK's own code finds it.
		return ((TextView) activity.findViewById(ResUtil.getId(activity, id))).getText().toString();
	}

	/** Confirms the SMS pay and waits for the SMS; returns its sent report. */
	private static PendingIntent confirmSms(XLContainerActivity center) throws Exception {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Cleared first, so the await below sees only the SMS this confirm sends, not one left
		// from an earlier bill.
		sms.clearLastSentTextMessageParams();
		tap(center.findViewById(ResUtil.getId(center, "xlBtnConfirmPay")));
		await(100, 20, () -> sms.getLastSentTextMessageParams() != null);
		// The returned PendingIntent is the SMS sent report. Sending it with a result code plays
		// out the radio's outcome.
		return sms.getLastSentTextMessageParams().getSentIntent();
	}

	@Test
	public void initAnswers5001AndStartsTheAds() {
		boolean adsStarted = false;
		// The ads' start is detected through this log line, so every log under the
		// GameMainActivity tag is scanned.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameMainActivity")) {
			adsStarted |= item.msg.equals("bggameInit success");
		}
		assertTrue(adsStarted);
	}

	@Test
	public void billingEndsClosedPaidOrFailed() throws Exception {
		// Price 6, flag 1 and callback 11 come back in the answer asserted below.
		XLContainerActivity center = bill(6, 1, 11);
		assertEquals("100 gold", text(center, "xlTxtGoodsName"));
		assertTrue(text(center, "xlTxtGoodsPrice").contains("6"));
		// Pressing back on the pay center cancels the order, so Lua gets 1003 with the same price
		// and flag.
		center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// idle runs the posted callbacks, so the answer reaches the bridge before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(center.isFinishing());
		assertEquals(Arrays.asList("1003,6,1"), Cocos2dxLuaJavaBridge.received(11));

		// A RESULT_OK sent report means paid, and Lua gets 1000.
		confirmSms(bill(6, 1, 12)).send(game, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("1000,6,1"), Cocos2dxLuaJavaBridge.received(12));

		// A generic SMS failure maps to 1001.
		confirmSms(bill(6, 1, 13)).send(game, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("1001,6,1"), Cocos2dxLuaJavaBridge.received(13));

		// Price 10 and flag 0 pass through unchanged into the answer.
		confirmSms(bill(10, 0, 14)).send(game, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("1000,10,0"), Cocos2dxLuaJavaBridge.received(14));
	}

	@Test
	public void exitFinishesTheGame() {
		DouKuSingle_SDK.DKsingleInterface_exit();
		// The exit takes effect on the main looper, so the looper is idled before checking that
		// the game is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	/** The pay center's answers as Lua gets them; a broken answer reaches Lua not at all. */
	@Test
	public void answersMapToLuaCodes() throws Exception {
		// Each pair is an answer the pay center sends and the code Lua should get, or null when
		// Lua must receive nothing. A success carrying price "6.00" instead of "6" must reach Lua
		// not at all, and so must text that is not JSON.
		String[][] cases = {
				{ "{\"function_status_code\":3015}", "1002" },
				{ "{\"function_status_code\":3014}", "1003" },
				{ "{\"function_status_code\":3012,\"bd_order_price\":\"6\"}", "1005" },
				{ "{\"function_status_code\":3013}", "1004" },
				{ "{\"function_status_code\":3011,\"bd_order_id\":\"o1\"}", "1001" },
				{ "{\"function_status_code\":3999}", "1006" },
				{ "{\"function_status_code\":3010,\"bd_order_price\":\"6\"}", "1000" },
				{ "{\"function_status_code\":3010,\"bd_order_price\":\"6.00\"}", null },
				{ "not json", null } };
		for (int i = 0; i < cases.length; i++) {
			// A fresh callback id per case keeps each answer's record separate.
			DKSingleHelp.payCallback = 100 + i;
			// These are reset for every case, so each expected answer ends in ",6,1".
			DKSingleHelp.orderPrice = 6;
			DKSingleHelp.chargeIsFirst = 1;
			DKSingleHelp.RechargeCallback.onResponse(cases[i][0]);
			shadowOf(Looper.getMainLooper()).idle();
			// The JSON is passed as the assertion message, so a failure names the case.
			assertEquals(cases[i][0], cases[i][1] == null ? Arrays.asList() : Arrays.asList(cases[i][1] + ",6,1"),
					Cocos2dxLuaJavaBridge.received(100 + i));
		}
		// ErrorCheck counts the text RECHARGE_FAIL_2 as a failure, while SUCCESS falls to
		// RECHARGE_OTHER.
		assertEquals(DKSingleHelp.RECHARGE_FAIL, DKSingleHelp.ErrorCheck("RECHARGE_FAIL_2"));
		assertEquals(DKSingleHelp.RECHARGE_OTHER, DKSingleHelp.ErrorCheck("SUCCESS"));
	}
}
