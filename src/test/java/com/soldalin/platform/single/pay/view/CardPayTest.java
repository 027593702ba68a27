/*
 * Exercises the card payment screens end to end, starting from the game's Lua billing call.
 * startGame launches the app and bill opens the pay center for 10 yuan. The player then taps a
 * channel, fills in card number and password, and presses recharge. The order goes through
 * OrderStore to the OrderRoutes server, which keeps it unpaid until the test marks it, while the
 * view waits behind a dialog. The result then reaches Lua through Cocos2dxLuaJavaBridge as one
 * comma-separated string. Orders are cleared after each test so that one test's orders cannot
 * affect the next.
 */
package com.soldalin.platform.single.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppSupport.await;
import static standin.AppSupport.bill;
import static standin.AppSupport.startGame;
import static standin.AppSupport.tap;
import static standin.AppSupport.texts;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldalin.platform.single.order.PayOrder;
import com.soldalin.platform.single.store.OrderStore;
import com.soldalin.platform.single.ui.XLContainerActivity;
import com.soldalin.platform.single.util.ResUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.AppSupport;
import standin.OrderRoutes;

/** The phone recharge card and the game card, from Lua's doBilling on. */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {

	@Rule
	public final AppSupport support = new AppSupport();
	private XLContainerActivity center;

	@Before
	public void startApp() throws Exception {
		startGame();
	}

	/** Before the rule stops the server. */
	@After
	public void forgetOrders() {
		// Empties OrderStore, so the next test's isEmpty checks and getOrders().get(0) start from
		// no orders.
		for (PayOrder order : OrderStore.getInstance().getOrders()) {
			OrderStore.getInstance().remove(order);
		}
	}

	/** Lua bills 10 yuan (no SIM: the third-party list) and the player taps the channel. */
	private void open(String channel, int luaFunction) throws Exception {
		// luaFunction is the id Lua's result is sent to. Each test uses its own id, so the
		// received lists stay apart.
		center = bill(10, 1, luaFunction);
		// Channels are found by their view tag, such as yeepay or gamecard.
		tap(center.getWindow().getDecorView().findViewWithTag(channel));
	}

	private View view(String id) {
		// Looks views up by resource name at run time through ResUtil.
		return center.findViewById(ResUtil.getId(center, id));
	}

	private void pay(String number, String password) {
		((TextView) view("etCardNumber")).setText(number);
		((TextView) view("etCardPassword")).setText(password);
		// Validation runs on the click, and each failing rule shows its own toast.
		view("btnRecharge").performClick();
	}

	private static Callable<Boolean> luaGets(final int luaFunction) {
		return () -> !Cocos2dxLuaJavaBridge.received(luaFunction).isEmpty();
	}

	private static String latestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
	}

	/** The order queued by the card: the server keeps it unpaid, the view keeps waiting; paid: 3010. */
	private void queuedThenPaid(String channel, int luaFunction, String success) throws Exception {
		// Polls until the card has queued an order, then takes the first one.
		assertTrue(await(200, 50, () -> !OrderStore.getInstance().isEmpty()));
		PayOrder order = OrderStore.getInstance().getOrders().get(0);
		JSONObject kept = OrderRoutes.order(order.orderId);
		assertEquals(channel, kept.getString("channel"));
		// Leaves the view's queries time to run while the server still says 1. This shows that an
		// unpaid answer does not end the payment.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", kept.getString("status"));
		assertTrue(latestDialog().contains("充值时间较长请耐心等候"));
		assertTrue(Cocos2dxLuaJavaBridge.received(luaFunction).isEmpty());
		// The password field is cleared once the card has been sent.
		assertEquals("", ((TextView) view("etCardPassword")).getText().toString());

		// Marking the order 3 on the server lets the next query see the payment. Lua then receives
		// 1000 with the price 10.
		OrderRoutes.mark(order.orderId, "3");
		assertTrue(await(200, 50, luaGets(luaFunction)));
		assertEquals(Arrays.asList("1000,10,1"), Cocos2dxLuaJavaBridge.received(luaFunction));
		assertTrue(latestDialog().contains(success));
		// The paid order leaves OrderStore.
		assertTrue(await(200, 50, () -> OrderStore.getInstance().isEmpty()));
	}

	@Test
	public void phoneCardPaysOnceTheServerSaysPaid() throws Exception {
		open("yeepay", 501);
		// Picks one operator's card before the numbers are entered.
		view("btnCardRechargeLiantong").performClick();
		pay("123456789012345", "1234567890123456789");
		queuedThenPaid("yeepay", 501, "充值卡支付成功");
	}

	@Test
	public void gameCardFromTheServersListPaysOnceTheServerSaysPaid() throws Exception {
		open("gamecard", 502);
		// The game-card buttons appear only after the server's list has loaded, hence the wait.
		assertTrue(await(200, 50, () -> view("btnGameCard2") != null));
		Button second = (Button) view("btnGameCard2");
		assertEquals("盛大卡", second.getText().toString());
		// The fifth button stays gone, so only buttons for the listed cards are shown.
		assertEquals(View.GONE, view("btnGameCard5").getVisibility());
		second.performClick();
		pay("123456789012345", "12345678");
		// The second game card is sent under the channel name sndacard, not gamecard.
		queuedThenPaid("sndacard", 502, "支付成功");
	}

	/** An empty or non-digit field shows its alert and sends nothing. */
	@Test
	public void incompleteCardsSendNothing() throws Exception {
		open("yeepay", 503);
		// The rules are checked in turn: empty number, empty password, then digits only.
		pay("", "");
		assertEquals("卡号不能为空", ShadowToast.getTextOfLatestToast());
		pay("12345678901234567", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		pay("1234567890123456a", "123456789012345678");
		assertEquals("卡号和密码只能是数字", ShadowToast.getTextOfLatestToast());
		open("gamecard", 504);
		assertTrue(await(200, 50, () -> view("btnGameCard1") != null));
		pay("1234567890123456", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// No waiting dialog and no order means nothing was sent.
		assertEquals("", latestDialog());
		assertTrue(OrderStore.getInstance().isEmpty());
	}

	/** The handlers' failures: no answer to the card, a card the server refuses, no answer to the order. */
	@Test
	public void failedRequestsEndThePayment() throws Exception {
		open("yeepay", 505);
		// The route throws, so the card request gets no usable answer. The view times out with a
		// toast and shows no dialog.
		support.server.route("/sdkServer/cardRecharge", (path, query, body) -> {
			throw new IllegalStateException("card gateway down");
		});
		pay("12345678901234567", "123456789012345678");
		assertTrue(await(200, 50, () -> "充值超时,请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", latestDialog());

		support.server.stop();
		// With the server started again, this card is refused. Lua receives 1001 for 10 yuan, and
		// no dialog or order remains.
		support.start();
		pay("1234567890123456", "123456789012345678");
		assertTrue(await(200, 50, luaGets(505)));
		assertEquals(Arrays.asList("1001,10,1"), Cocos2dxLuaJavaBridge.received(505));
		assertEquals("", latestDialog());
		assertTrue(OrderStore.getInstance().isEmpty());

		open("gamecard", 506);
		assertTrue(await(200, 50, () -> view("btnGameCard1") != null));
		// Stopping the server after the list has loaded makes order submission fail. A
		// network-error toast is shown and nothing reaches Lua.
		support.server.stop();
		pay("1234567890123456", "1234567890123456");
		assertTrue(await(200, 50, () -> "网络错误,订单提交失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", latestDialog());
		assertTrue(Cocos2dxLuaJavaBridge.received(506).isEmpty());
	}
}
