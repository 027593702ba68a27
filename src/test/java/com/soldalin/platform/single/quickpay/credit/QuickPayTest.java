package com.soldalin.platform.single.quickpay.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppSupport.await;
import static standin.AppSupport.bill;
import static standin.AppSupport.lastButton;
import static standin.AppSupport.startGame;
import static standin.AppSupport.tap;
import static standin.AppSupport.texts;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.soldalin.platform.single.ui.XLContainerActivity;
import com.soldalin.platform.single.util.ResUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.AppSupport;
import standin.QuickpayRoutes;

/**
 * Quick pay by bank card, from Lua's doBilling and the pay center's quick pay channel on, as
 * the game opens it (portrait). The parts that run: the card number and debit forms with their
 * checks, a card the server refuses, the bound cards and unbinding, and (in landscape) a bound card's
 * payment through its verify code. The credit form (its CVV field's id is hidden), the verify code
 * dialog in portrait (its tip's id is hidden) and after its countdown (its colour's name is hidden)
 * stop; the tests leave them out.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

	@Rule
	public final AppSupport support = new AppSupport();
	private XLContainerActivity center;

	@Before
	public void startApp() throws Exception {
		startGame();
	}

	/** Lua bills 6 yuan (no SIM: the third-party list), the player taps quick pay and gets its view. */
	private void open(int luaFunction) throws Exception {
		center = bill(6, 1, luaFunction);
		tap(center.getWindow().getDecorView().findViewWithTag("quickpay"));
		// The wait ends once the quick pay view's tip exists, after at most 200 tries of 20 ms;
		// open fails the test if it never shows.
		assertTrue(await(200, 20, () -> view("xl_tv_tip_select_content") != null));
	}

	private View view(String id) {
		return center.findViewById(ResUtil.getId(center, id));
	}

	/** The view of that id in the latest dialog showing it. */
	private View dialogView(String id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Dialogs are searched from the newest back. A dialog counts only while it is showing, so
		// a dismissed dialog that holds the same id is passed over.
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

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private String string(String name) {
		return center.getString(ResUtil.getStringId(center, name));
	}

	/** A card bound before, on the server: a debit payment for an order, with the code sent for it. */
	private void bound(String number, String orderId) throws Exception {
		// The first doDebitQuickpay, with an empty verify code, makes the server send a code to
		// the phone. The second repeats it with that code and must get status "1"; the later tests
		// rely on this to find the card bound.
		support.post("makeOrder", new JSONObject().put("orderId", orderId));
		JSONObject pay = new JSONObject().put("cardNumber", number).put("userName", "a").put("userId", "110101199001011234")
				.put("phone", "13700137000").put("password", "123456").put("orderId", orderId).put("verifyCode", "");
		support.post("doDebitQuickpay", pay);
		pay.put("verifyCode", QuickpayRoutes.sentCode("13700137000"));
		assertEquals("1", support.post("doDebitQuickpay", pay).getString("status"));
	}

	/**
	 * No card bound: the card number and then each debit field of a wrong length shows its own text,
	 * and no code is sent; a form the server refuses gets its (hidden) text, no code and no result.
	 */
	@Test
	public void formsCheckTheirFields() throws Exception {
		open(51);
		// With no card bound, the linked card list is absent and the card number form is shown.
		assertNull(view("xl_layout_link_credit_card"));
		// An empty number gets the input toast and a five-digit one the error toast. A 16-digit
		// number passes, and the debit form opens with that number filled in.
		type("xl_et_card_number", "");
		tap(view("xl_btn_input_next_step"));
		assertEquals(string("xl_toast_input_bank_number"), toast());
		type("xl_et_card_number", "12345");
		tap(view("xl_btn_input_next_step"));
		assertEquals(string("xl_toast_error_bank_number"), toast());
		type("xl_et_card_number", "6222020000000002");
		tap(view("xl_btn_input_next_step"));
		assertTrue(await(200, 20, () -> view("xl_et_debit_password") != null));
		assertEquals("6222020000000002", ((TextView) view("xl_et_debit_number")).getText().toString());

		// Each row keeps three fields valid and breaks one: an empty name, a ten-digit phone, a
		// ten-character id or a four-digit password. The last column names the string resource of
		// the toast expected for that row.
		String[][] debit = { { "", "13900139001", "110101199001011234", "123456", "xl_toast_input_debit_name" },
				{ "\u5f20\u4e09", "1390013900", "110101199001011234", "123456", "xl_toast_error_credit_phone_length" },
				{ "\u5f20\u4e09", "13900139001", "1101011990", "123456", "xl_toast_error_debit_userid" },
				{ "\u5f20\u4e09", "13900139001", "110101199001011234", "1234", "xl_toast_error_debit_password" } };
		for (String[] values : debit) {
			type("xl_et_debit_username", values[0]);
			type("xl_et_debit_phone", values[1]);
			type("xl_et_debit_userid", values[2]);
			type("xl_et_debit_password", values[3]);
			tap(view("xl_btn_debit_card_pay"));
			assertEquals(string(values[4]), toast());
		}
		assertNull(QuickpayRoutes.sentCode("13900139001"));

		// An id that ends in a letter passes the form's checks, but the server refuses it. The
		// toast then awaited has empty text, no code goes to the phone, no code dialog opens, the
		// form stays, and Lua function 51 gets nothing.
		type("xl_et_debit_userid", "11010119900101123A");
		type("xl_et_debit_password", "123456");
		tap(view("xl_btn_debit_card_pay"));
		assertTrue(await(200, 20, () -> "".equals(toast())));
		assertNull(QuickpayRoutes.sentCode("13900139001"));
		assertNull(dialogView("xl_et_bind_mobile_message"));
		assertNotNull(view("xl_btn_debit_card_pay"));
		assertTrue(Cocos2dxLuaJavaBridge.received(51).isEmpty());
	}

	/**
	 * A bound card's payment in landscape: the code goes to the card's phone only, and the server
	 * checks the one typed: a wrong one is refused and cleared, the right one puts the payment through.
	 */
	@Test
	@Config(qualifiers = "land")
	public void boundCardPaymentTakesTheCodeTheServerChecks() throws Exception {
		bound("6222020000000001", "seed1");
		open(71);
		tap(view("xl_btn_quickpay_dopay"));
		assertTrue(await(200, 20, () -> dialogView("xl_et_bind_mobile_message") != null));
		String code = QuickpayRoutes.sentCode("13700137000");
		TextView input = (TextView) dialogView("xl_et_bind_mobile_message");
		View pay = dialogView("xl_dialog_btn_pay");
		// The wrong code is picked so it always differs from the one sent: "111111" when the sent
		// code is "000000", and "000000" otherwise.
		input.setText("000000".equals(code) ? "111111" : "000000");
		tap(pay);
		// A refused code is cleared from the input, so an empty field shows that the server's
		// refusal has arrived.
		assertTrue(await(200, 20, () -> input.getText().length() == 0));

		input.setText(code);
		tap(pay);
		// The order id is read from the pay button's click listener, through its owner's payOrder.
		// queryYibaoPay is then polled until the server reports status "1".
		String orderId = ((VerifyPayClickListener) shadowOf(pay).getOnClickListener()).owner.payOrder.getOrderId();
		JSONObject query = new JSONObject().put("orderId", orderId);
		assertTrue(await(200, 20, () -> "1".equals(support.post("queryYibaoPay", query).getString("status"))));
		assertTrue(Cocos2dxLuaJavaBridge.received(71).isEmpty());
	}

	/**
	 * Two cards bound before: the quick pay view lists them; unbinding one in the bank card dialog
	 * takes it off this list and the next one; unbinding the last leads to the card number.
	 */
	@Test
	public void unbindTakesCardsOffTheList() throws Exception {
		bound("6222020000000001", "seed1");
		bound("6222020000000003", "seed2");
		open(61);
		// texts joins every text in the list, so the last four digits of each bound card are
		// looked for in that one string.
		String cards = texts(view("xl_layout_link_credit_card"));
		assertTrue(cards.contains("0001") && cards.contains("0003"));
		tap(view("xl_btn_bank_manage"));
		tap(dialogView("xl_item_ck_credit_bind"));
		// lastButton takes the last button in the latest dialog's view tree, which is expected to
		// confirm the unbinding.
		tap(lastButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		assertTrue(await(200, 20, () -> string("xl_tip_credit_unbind_success").equals(toast())));
		assertFalse(texts(view("xl_layout_link_credit_card")).contains("0001"));

		// Billing again opens a new center. Its list comes from the server, so only the card still
		// bound, 0003, is expected.
		open(62);
		cards = texts(view("xl_layout_link_credit_card"));
		assertTrue(cards.contains("0003") && !cards.contains("0001"));
		tap(view("xl_btn_bank_manage"));
		// The toast is reset before this unbind, so the wait below can't be met by the first
		// unbind's toast, which has the same text.
		ShadowToast.reset();
		tap(dialogView("xl_item_ck_credit_bind"));
		tap(lastButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		assertTrue(await(200, 20, () -> string("xl_tip_credit_unbind_success").equals(toast())));
		// Once the last card is unbound, the view falls back to the card number form and the
		// linked card list is gone.
		assertNotNull(view("xl_et_card_number"));
		assertNull(view("xl_layout_link_credit_card"));
	}
}
