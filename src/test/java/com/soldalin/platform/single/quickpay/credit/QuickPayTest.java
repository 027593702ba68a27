package com.soldalin.platform.single.quickpay.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soldalin.platform.single.ui.XLContainerActivity;
import com.soldalin.platform.single.util.ResUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.welnerix.dwt.AppActivity;
import cn.welnerix.dwt.DouKuSingle_SDK;
import standin.OrderRoutes;
import standin.QuickpayRoutes;
import standin.StandInServer;

/** Job 12: quick pay by bank card, from Lua's doBilling and the pay center's quick pay channel on. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

	private StandInServer server;
	private XLContainerActivity center;

	@Before
	public void startApp() throws Exception {
		server = new StandInServer(0);
		System.setProperty("sdk.server", server.url());
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(AppActivity.class, launch).setup();
		DouKuSingle_SDK.DKsingleInterface_initializeApp();
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("sdk.server");
	}

	/** Lua bills 6 yuan (no SIM: the third-party list), the player taps quick pay and gets its view. */
	private void open(int luaFunction) throws Exception {
		DouKuSingle_SDK.DKsingleInterface_doBilling(6, "u1", "100 gold", 1, "", "p1", luaFunction);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		center = Robolectric.buildActivity(XLContainerActivity.class, next).setup().get();
		tap(center.getWindow().getDecorView().findViewWithTag("quickpay"));
		assertTrue(await(() -> view("xl_tv_tip_select_content") != null));
	}

	private View view(String id) {
		return center.findViewById(ResUtil.getId(center, id));
	}

	/** The view of that id in the latest dialog showing it. */
	private View dialogView(String id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			View view = dialogs.get(i).findViewById(ResUtil.getId(center, id));
			if (view != null && dialogs.get(i).isShowing()) {
				return view;
			}
		}
		return null;
	}

	private void type(String id, String text) {
		((TextView) view(id)).setText(text);
	}

	/** A tap half a second after the one before (ClickUtil drops faster ones), then the main thread runs. */
	private static void tap(View view) throws Exception {
		Thread.sleep(510);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return condition.call();
	}

	/** Lets the main thread's clock run on, with the answers of the requests sent meanwhile. */
	private static void wait(int seconds) throws Exception {
		for (int i = 0; i < seconds * 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
	}

	private static Callable<Boolean> luaGets(int luaFunction) {
		return () -> !Cocos2dxLuaJavaBridge.received(luaFunction).isEmpty();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private String string(String name) {
		return center.getString(ResUtil.getStringId(center, name));
	}

	/** Types the code the phone got into the verify dialog and pays; returns the pay view. */
	private CreditPayView enterCode(String phone) throws Exception {
		assertTrue(await(() -> dialogView("xl_et_bind_mobile_message") != null));
		((TextView) dialogView("xl_et_bind_mobile_message")).setText(QuickpayRoutes.sentCode(phone));
		View pay = dialogView("xl_dialog_btn_pay");
		tap(pay);
		return ((VerifyPayClickListener) shadowOf(pay).getOnClickListener()).owner;
	}

	private static Button lastButton(View view) {
		Button last = view instanceof Button ? (Button) view : null;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button button = lastButton(((ViewGroup) view).getChildAt(i));
			last = button != null ? button : last;
		}
		return last;
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	/**
	 * No card bound: credit card number, phone, date and CVV, then the code sent; the payment is
	 * processing and queried again and again until the order fails: 3011. The card is bound now and
	 * pays the next order from the list with its own code: paid, 3010 and the success dialog. The
	 * next bill opens on that card.
	 */
	@Test
	public void creditCardPaysAndIsBound() throws Exception {
		open(31);
		type("xl_et_card_number", "4111111111111111");
		tap(view("xl_btn_input_next_step"));
		assertTrue(await(() -> view("xl_et_credit_cvv") != null));
		type("xl_et_credit_phone", "13800138000");
		type("xl_et_credit_date", "1228");
		type("xl_et_credit_cvv", "123");
		tap(view("xl_btn_credit_card_pay"));
		CreditPayView payView = enterCode("13800138000");
		wait(6);
		assertTrue(Cocos2dxLuaJavaBridge.received(31).isEmpty());
		OrderRoutes.mark(payView.payOrder.getOrderId(), "2");
		wait(2);
		assertTrue(await(luaGets(31)));
		assertEquals(Arrays.asList("1001,6,1"), Cocos2dxLuaJavaBridge.received(31));

		open(32);
		assertTrue(texts(view("xl_layout_link_credit_card")).contains("1111"));
		tap(view("xl_btn_quickpay_dopay"));
		payView = enterCode("13800138000");
		OrderRoutes.mark(payView.payOrder.getOrderId(), "3");
		wait(3);
		assertTrue(await(luaGets(32)));
		assertEquals(Arrays.asList("1000,6,1"), Cocos2dxLuaJavaBridge.received(32));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("\u652f\u4ed8\u6210\u529f"));

		// Quick pay paid last with this card: the pay center opens on it, one tap and its code pay.
		DouKuSingle_SDK.DKsingleInterface_doBilling(6, "u1", "100 gold", 1, "", "p1", 33);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		center = Robolectric.buildActivity(XLContainerActivity.class, next).setup().get();
		assertEquals("\u4fe1\u7528\u5361******1111", ((TextView) view("dropdown_tv")).getText().toString());
		tap(view("xlBtnConfirmPay"));
		payView = enterCode("13800138000");
		OrderRoutes.mark(payView.payOrder.getOrderId(), "3");
		wait(3);
		assertTrue(await(luaGets(33)));
		assertEquals(Arrays.asList("1000,6,1"), Cocos2dxLuaJavaBridge.received(33));
	}

	/** A debit card pays with name, id number, phone and password; unbound, it leaves the next list. */
	@Test
	public void debitCardPaysThenUnbinds() throws Exception {
		open(41);
		type("xl_et_card_number", "6222020000000001");
		tap(view("xl_btn_input_next_step"));
		assertTrue(await(() -> view("xl_et_debit_password") != null));
		type("xl_et_debit_username", "\u5f20\u4e09");
		type("xl_et_debit_userid", "110101199001011234");
		type("xl_et_debit_phone", "13900139000");
		type("xl_et_debit_password", "123456");
		tap(view("xl_btn_debit_card_pay"));
		OrderRoutes.mark(enterCode("13900139000").payOrder.getOrderId(), "3");
		wait(3);
		assertTrue(await(luaGets(41)));
		assertEquals(Arrays.asList("1000,6,1"), Cocos2dxLuaJavaBridge.received(41));

		open(42);
		assertTrue(texts(view("xl_layout_link_credit_card")).contains("0001"));
		tap(view("xl_btn_bank_manage"));
		tap(dialogView("xl_item_ck_credit_bind"));
		tap(lastButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		assertTrue(await(() -> string("xl_tip_credit_unbind_success").equals(toast())));
		assertNotNull(view("xl_et_card_number"));

		open(43);
		assertNotNull(view("xl_et_card_number"));
		assertNull(view("xl_layout_link_credit_card"));
	}

	/**
	 * Each field of a wrong length shows its own text and sends nothing; a wrong code is refused on
	 * the phone; once the countdown ends a new code can be asked for, and that one pays.
	 */
	@Test
	public void inputChecksAndResend() throws Exception {
		open(51);
		type("xl_et_card_number", "12345");
		tap(view("xl_btn_input_next_step"));
		assertEquals(string("xl_toast_error_bank_number"), toast());
		type("xl_et_card_number", "6222020000000002");
		tap(view("xl_btn_input_next_step"));
		assertTrue(await(() -> view("xl_et_debit_password") != null));
		String[][] debit = { { "1390013900", "110101199001011234", "123456", "xl_toast_error_credit_phone_length" },
				{ "13900139001", "1101011990", "123456", "xl_toast_error_debit_userid" },
				{ "13900139001", "110101199001011234", "1234", "xl_toast_error_debit_password" } };
		type("xl_et_debit_username", "\u5f20\u4e09");
		for (String[] values : debit) {
			type("xl_et_debit_phone", values[0]);
			type("xl_et_debit_userid", values[1]);
			type("xl_et_debit_password", values[2]);
			tap(view("xl_btn_debit_card_pay"));
			assertEquals(string(values[3]), toast());
		}
		tap(view("xlMainHeadBack"));
		type("xl_et_card_number", "5111111111111112");
		tap(view("xl_btn_input_next_step"));
		assertTrue(await(() -> view("xl_et_credit_cvv") != null));
		String[][] credit = { { "1380013800", "1228", "123", "xl_toast_error_credit_phone_length" },
				{ "13800138001", "12", "123", "xl_toast_error_credit_date" },
				{ "13800138001", "1228", "12", "xl_toast_error_credit_code" } };
		for (String[] values : credit) {
			type("xl_et_credit_phone", values[0]);
			type("xl_et_credit_date", values[1]);
			type("xl_et_credit_cvv", values[2]);
			tap(view("xl_btn_credit_card_pay"));
			assertEquals(string(values[3]), toast());
		}
		assertNull(QuickpayRoutes.sentCode("13800138001"));
		assertNull(QuickpayRoutes.sentCode("13900139001"));

		type("xl_et_credit_cvv", "123");
		tap(view("xl_btn_credit_card_pay"));
		assertTrue(await(() -> dialogView("xl_et_bind_mobile_message") != null));
		String first = QuickpayRoutes.sentCode("13800138001");
		((TextView) dialogView("xl_et_bind_mobile_message")).setText(first + "9");
		tap(dialogView("xl_dialog_btn_pay"));
		assertEquals(String.format(string("xl_tip_typewrong_timeleft"), 2),
				((TextView) dialogView("xl_tv_bind_mobile_tip")).getText().toString());
		Button resend = (Button) dialogView("xl_dialog_btn_bind_message");
		assertFalse(resend.isEnabled());
		wait(61);
		assertTrue(resend.isEnabled());
		tap(resend);
		assertTrue(await(() -> !first.equals(QuickpayRoutes.sentCode("13800138001"))));
		CreditPayView payView = enterCode("13800138001");
		OrderRoutes.mark(payView.payOrder.getOrderId(), "3");
		wait(3);
		assertTrue(await(luaGets(51)));
		assertEquals(Arrays.asList("1000,6,1"), Cocos2dxLuaJavaBridge.received(51));
	}
}
