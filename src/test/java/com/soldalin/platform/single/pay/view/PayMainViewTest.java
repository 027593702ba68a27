/*
 * Drives the pay center's main view through Lua's billing entry, with a chosen SIM operator and a
 * stored last-successful channel. It then reads which channel rows each list shows and which
 * callback Lua gets. bill puts the SIM and the preference in place before initializeApp and
 * billing run, and names reads the four fixed item slots of a list. The tests click rows, open the
 * dropdown or press back, then idle the main looper so that posted work reaches
 * Cocos2dxLuaJavaBridge.
 */
package com.soldalin.platform.single.pay.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppSupport.launch;
import static standin.AppSupport.sim;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.soldalin.platform.single.ui.XLContainerActivity;
import com.soldalin.platform.single.util.PreferenceStore;
import com.soldalin.platform.single.util.ResUtil;

import cn.welnerix.dwt.DouKuSingle_SDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.AppSupport;

/** The pay center's main view, opened by Lua's billing. */
@RunWith(RobolectricTestRunner.class)
public class PayMainViewTest {

	@Rule
	public final AppSupport support = new AppSupport();

	@Before
	public void startApp() throws Exception {
		launch();
	}

	/**
	 * The SIM and the stored channel are set before DKsingleInterface_initializeApp and doBilling,
	 * so both are in place when the pay center opens. Each test passes its own luaFunction number,
	 * so Cocos2dxLuaJavaBridge.received returns only that test's callbacks.
	 */
	private XLContainerActivity bill(int price, String simOperator, String lastChannel, int luaFunction) {
		sim(simOperator);
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("share_last_thirdpay_success", lastChannel);
		DouKuSingle_SDK.DKsingleInterface_initializeApp();
		return AppSupport.bill(price, 1, luaFunction);
	}

	private static View find(View parent, String id) {
		return parent.findViewById(ResUtil.getId(parent.getContext(), id));
	}

	/** The channel names a list shows, in order. */
	private static String names(View list) {
		StringBuilder names = new StringBuilder();
		// Only slots include_id1 to include_id4 are read, and absent or hidden slots are skipped,
		// so a list of three channels gives three names. trim then drops the trailing space.
		for (int i = 1; i <= 4; i++) {
			View item = find(list, "include_id" + i);
			if (item != null && item.getVisibility() == View.VISIBLE) {
				names.append(((TextView) find(item, "item_name")).getText()).append(' ');
			}
		}
		return names.toString().trim();
	}

	@Test
	public void otherChannelsListTheLastSuccessfulOneFirst() throws Exception {
		// No SIM and "yeepay" stored as the last success: that channel is expected alone in the
		// recent list, under its shown name, and absent from the other list.
		XLContainerActivity center = bill(6, "", "yeepay", 21);
		View recent = find(center.getWindow().getDecorView(), "pay_recent_linearlayout");
		View other = find(center.getWindow().getDecorView(), "pay_other_linearlayout");
		assertEquals(View.VISIBLE, recent.getVisibility());
		assertEquals("充值卡", names(recent));
		assertEquals("支付宝 银行卡快捷支付 游戏点卡", names(other));

		// Clicking the first row of the other list and idling lets the posted callback reach Lua
		// function 21. Exactly one message, "1001,6,1", is expected, where 6 is the price billed.
		find(find(other, "include_id1"), "item_main").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("1001,6,1"), Cocos2dxLuaJavaBridge.received(21));
	}

	/** Above the SMS prices a SIM gets the third-party list, without recharge cards. */
	@Test
	public void pricesWithoutSmsOrCardsListTheOthers() {
		// At 50, with SIM 46000, the other list is expected to hold the three third-party channels
		// and no recharge card.
		View screen = bill(50, "46000", "", 23).getWindow().getDecorView();
		assertEquals("支付宝 银行卡快捷支付 游戏点卡", names(find(screen, "pay_other_linearlayout")));
	}

	@Test
	public void smsViewShowsTheOperatorAndLeadsToTheOtherChannels() throws Exception {
		XLContainerActivity center = bill(6, "46001", "", 22);
		View screen = center.getWindow().getDecorView();
		assertEquals("中国联通短信支付", ((TextView) find(screen, "dropdown_tv")).getText().toString());

		// The dropdown shows a popup; clicking the content of the latest popup window switches to
		// the other channels. The decor view is read again after idling, so the asserts see the
		// new screen.
		find(screen, "xl_pay_dropdown").performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen = center.getWindow().getDecorView();
		assertEquals(View.GONE, find(screen, "pay_recent_linearlayout").getVisibility());
		assertEquals("选择支付方式", ((TextView) find(screen, "xlTxtOtherPaymethod")).getText().toString());
		assertEquals("支付宝 充值卡 银行卡快捷支付 游戏点卡", names(find(screen, "pay_other_linearlayout")));

		// Back: the SMS view again, then out of the pay center.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is expected to bring the SMS view back (its dropdown visible
		// again). The second leaves the center, and after idling Lua function 22 gets "1003,6,1".
		center.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.VISIBLE, find(center.getWindow().getDecorView(), "xl_pay_dropdown").getVisibility());
		center.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("1003,6,1"), Cocos2dxLuaJavaBridge.received(22));
	}
}
