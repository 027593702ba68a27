package com.soldalin.platform.single.payment.llsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppSupport.await;
import static standin.AppSupport.launch;
import static standin.AppSupport.payCenter;
import static standin.AppSupport.sim;
import static standin.AppSupport.tap;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.soldalin.platform.single.item.GamePropsInfo;
import com.soldalin.platform.single.item.XLCMGBData;
import com.soldalin.platform.single.item.XLCMMdoData;
import com.soldalin.platform.single.ui.XLContainerActivity;
import com.soldalin.platform.single.util.ResUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

import standin.AppSupport;
import standin.OrderRoutes;

/** Each SMS pay path, opened through the front door, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SmsPayTest {

	@Rule
	public final AppSupport support = new AppSupport();
	private Activity game;
	private final List<JSONObject> answers = new ArrayList<JSONObject>();
	/**
	 * The shadow of the default SmsManager keeps only the last text sent. startApp clears it so
	 * that a message from an earlier test is never taken for one sent now.
	 */
	private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
	/** The game's data of the prop billed. */
	private String userdata = "u1";

	@Before
	public void startApp() throws Exception {
		game = launch();
		sms.clearLastSentTextMessageParams();
	}

	/** Opens the pay center for a prop of 6 yuan on a SIM of that operator. */
	private XLContainerActivity pay(String simOperator, XLCMGBData gb, XLCMMdoData mdo) {
		sim(simOperator);
		// init runs with an empty callback before every invokePayCenterActivity. The center is
		// then built from the intent that call started.
		DKPlatform.getInstance().init(game, false, null, null, null, new IDKSDKCallBack() {
			public void onResponse(String answer) {
			}
		});
		DKPlatform.getInstance().invokePayCenterActivity(game, new GamePropsInfo("p1", "6", "100 gold", userdata), gb,
				null, mdo, null, new IDKSDKCallBack() {
					public void onResponse(String answer) {
						try {
							// Each answer is parsed as JSON; an answer that isn't JSON is rethrown
							// as an IllegalStateException from the callback.
							answers.add(new JSONObject(answer));
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				}, "phone_sms");
		return payCenter();
	}

	private void confirm(XLContainerActivity center) throws Exception {
		tap(center.findViewById(ResUtil.getId(center, "xlBtnConfirmPay")));
		// Returns once an SMS was sent or an answer came, or after 100 tries of 20 ms each. A path
		// that does neither still returns without failing, so the asserts after confirm decide the
		// test.
		await(100, 20, () -> sms.getLastSentTextMessageParams() != null || !answers.isEmpty());
	}

	/** The order the server was told of, once it arrives. */
	private static JSONObject serverOrder(String orderId) throws Exception {
		// The server is polled because the app reports the order on its own thread. The order is
		// then read once more to return it.
		await(100, 20, () -> OrderRoutes.order(orderId) != null);
		return OrderRoutes.order(orderId);
	}

	@Test
	public void llOrderTakesItsSmsFromTheGateway() throws Exception {
		confirm(pay("46001", null, null));
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("1066206", sent.getDestinationAddress());
		// Only the prefix of the text is fixed; the part from index 6 on is expected to be the
		// order id the answer reports.
		assertTrue(sent.getText(), sent.getText().startsWith("LL2#6#"));
		// Sending the message's sent PendingIntent with RESULT_OK plays the report of a delivered
		// SMS. Idling runs the app's handling of it, which answers the game.
		sent.getSentIntent().send(game, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject answer = answers.get(0);
		assertEquals(3010, answer.getInt("function_status_code"));
		assertEquals("cull", answer.getString("bd_order_pay_channel"));
		assertEquals("6", answer.getString("bd_order_price"));
		assertEquals(sent.getText().substring(6), answer.getString("bd_order_id"));
		assertNotNull(serverOrder(answer.getString("bd_order_id")));

		// The game's data goes in the gateway request as it is, spaces and all: the SMS comes.
		answers.clear();
		sms.clearLastSentTextMessageParams();
		// A space and an & in the game's data: the only check is that an SMS is still sent.
		userdata = "lv 3&gold=100";
		confirm(pay("46001", null, null));
		assertNotNull(sms.getLastSentTextMessageParams());

		// No gateway: no SMS, the order fails.
		answers.clear();
		sms.clearLastSentTextMessageParams();
		// With the server stopped the gateway can't be reached. On SIM 46000 the failure answer is
		// expected under channel cmll, with no SMS.
		support.server.stop();
		confirm(pay("46000", null, null));
		assertNull(sms.getLastSentTextMessageParams());
		assertEquals(3011, answers.get(0).getInt("function_status_code"));
		assertEquals("cmll", answers.get(0).getString("bd_order_pay_channel"));
	}

	@Test
	public void ldysOrderSendsTheGamesCodeToItsNumber() throws Exception {
		confirm(pay("46000", null, new XLCMMdoData("p1", "6", "MD6", "10658001", "c1")));
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("10658001", sent.getDestinationAddress());
		// The order id is the text after its first three characters. That order is read back from
		// the server before the sent report is played.
		String orderId = sent.getText().substring(3);
		assertTrue(sent.getText(), sent.getText().startsWith("MD6G"));
		assertEquals("cmldys", serverOrder(orderId).getString("channel"));
		// A RESULT_ERROR_NO_SERVICE report must give the same failing status as a pay with no
		// gateway, for the same order id.
		sent.getSentIntent().send(game, SmsManager.RESULT_ERROR_NO_SERVICE, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3011, answers.get(0).getInt("function_status_code"));
		assertEquals(orderId, answers.get(0).getString("bd_order_id"));
	}

	@Test
	public void gbOrderIsKeptAndLeftUnpaid() throws Exception {
		// With GB data there is no confirm tap. After idling, the center is expected to finish by
		// itself and answer under channel cmgbsdkother, while the server holds the order under
		// cmgbsdk.
		XLContainerActivity center = pay("46000", new XLCMGBData("game", "cp", "1", true, true, "001", ""), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(center.isFinishing());
		JSONObject answer = answers.get(0);
		assertEquals(3011, answer.getInt("function_status_code"));
		assertEquals("cmgbsdkother", answer.getString("bd_order_pay_channel"));
		assertEquals("cmgbsdk", serverOrder(answer.getString("bd_order_id")).getString("channel"));
	}
}
