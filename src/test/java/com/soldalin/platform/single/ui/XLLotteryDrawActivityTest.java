package com.soldalin.platform.single.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldalin.platform.single.draw.XLDrawTurntableView;
import com.soldalin.platform.single.item.PrizeInfo;
import com.soldalin.platform.single.util.ResUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.AppSupport;
import standin.LotteryRoutes;

@RunWith(RobolectricTestRunner.class)
public class XLLotteryDrawActivityTest {

	/**
	 * The prize names in wheel order. In these tests nextDraw(n) gives ITEMS[n - 1]: 2 gives
	 * "10元话费" and 3 gives "星星礼包".
	 */
	private static final String[] ITEMS = { "谢谢参与", "10元话费", "星星礼包", "再接再厉", "30元话费", "赛车礼包" };

	@Rule
	public final AppSupport support = new AppSupport();
	private XLLotteryDrawActivity activity;

	/**
	 * Up to 400 rounds, each running 50 ms of main-looper time and sleeping 10 ms so server
	 * answers can come in. The final check fails with "waited in vain".
	 */
	private void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertTrue("waited in vain", condition.call());
	}

	private void launch() throws Exception {
		activity = Robolectric.buildActivity(XLLotteryDrawActivity.class).setup().get();
		// Loading counts as done once either the prize names or drawLayout is set; whichever of
		// the two is set depends on the server's answer.
		waitFor(() -> activity.prizeNames != null || activity.drawLayout != null);
	}

	private <T extends View> T view(String name) {
		return (T) activity.findViewById(ResUtil.getViewId(activity, name));
	}

	private void pressBack() {
		// A full press, down and then up, goes through dispatchKeyEvent, the same path a real key
		// takes.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private void awaitToast(String expected) throws Exception {
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void drawsAPhonePrizeAndHandsItOverWithTheVerifyCode() throws Exception {
		LotteryRoutes.nextDraw(2);
		launch();
		assertArrayEquals(ITEMS, activity.prizeNames);
		XLDrawTurntableView wheel = view("xl_draw_turnableview");
		Button start = view("xl_draw_startdraw_btn");
		start.performClick();
		// While the wheel turns, the start button stays disabled and back is refused.
		assertFalse(start.isEnabled());
		pressBack();
		assertFalse("back is refused while the wheel turns", activity.isFinishing());

		waitFor(() -> view("xl_dialog_et_phone") != null);
		// 720 + 5 × 60 = 1020 degrees: two full turns, then five of the six 60-degree sectors,
		// stopping on the prize chosen by nextDraw(2).
		assertEquals(720 + 5 * 60, wheel.getRotation(), 0.01f);
		assertEquals("手气真赞,获得10元话费", ((TextView) view("xl_draw_title_main_tv")).getText().toString());

		EditText phone = view("xl_dialog_et_phone");
		EditText code = view("xl_dialog_et_verifycode");
		Button getCode = view("xl_dialog_btn_getverify");
		Button claim = view("xl_dialog_btn2");
		// A number that starts with 2 breaks the phone rule. The rule-error toast shows, and claim
		// sends nothing either: after 2 s of main-looper time, getCode is still enabled.
		phone.setText("23800138000");
		getCode.performClick();
		assertEquals(activity.getString(ResUtil.getStringId(activity, "xl_phonenum_rule_error")),
				ShadowToast.getTextOfLatestToast());
		claim.performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue("nothing was sent", getCode.isEnabled());

		phone.setText("13800138000");
		getCode.performClick();
		// A valid number disables getCode, which then shows the 60-second countdown; the server's
		// sent code is read for the claim below.
		waitFor(() -> !getCode.isEnabled());
		assertEquals("60秒后重发", getCode.getText().toString());
		String sent = LotteryRoutes.verifyCode("13800138000");

		// The wrong code always differs from the one sent, which is expected to bring the
		// wrong-code toast.
		code.setText("000000".equals(sent) ? "111111" : "000000");
		claim.performClick();
		awaitToast("验证码错误,请重新填写");

		code.setText(sent);
		claim.performClick();
		waitFor(() -> view("xl_dialog_phone_tv_value") != null);
		assertEquals("13800138000", ((TextView) view("xl_dialog_phone_tv_value")).getText().toString());
		assertEquals("奖品将发送至手机13800138000", ((TextView) view("xl_dialog_tv_sendphone_tip")).getText().toString());
		assertEquals("话费将在3个工作日内充入您的手机", ((TextView) view("xl_dialog_tv_drawsuccess_tip")).getText().toString());

		// The games list under the result fills from the server by itself; three games are
		// expected, the first named "星星消除".
		waitFor(() -> activity.prizeAdapter.getCount() == 3);
		assertEquals("星星消除", activity.prizeAdapter.getGames().get(0).getName());
		Button back = view("xl_dialog_btn1");
		assertEquals("返回游戏", back.getText().toString());
		back.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPrizeGivenByAGameShowsTheGameAndTheGamesNotInstalled() throws Exception {
		// A package is marked installed before launch; with it installed, the games list is
		// expected to hold two entries.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.racer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.installPackage(installed);
		LotteryRoutes.nextDraw(3);
		launch();
		view("xl_draw_startdraw_btn").performClick();
		waitFor(() -> view("xl_draw_download_btn") != null);
		assertEquals("好赞！获得由'星星消除'提供的星星礼包", ((TextView) view("xl_draw_title_main_tv")).getText().toString());
		assertEquals("星星消除", ((TextView) view("xl_draw_name_tv")).getText().toString());
		assertEquals("2万次下载", ((TextView) view("xl_draw_des_tv")).getText().toString());
		assertTrue(((TextView) view("xl_draw_alert_line1_tv")).getText().toString().startsWith("您获得的游戏内兑换码是\n"));
		waitFor(() -> activity.prizeAdapter.getCount() == 2);
		assertEquals("钓鱼达人", activity.prizeAdapter.getGames().get(1).getName());
		pressBack();
		assertTrue("back works once the wheel stopped", activity.isFinishing());
	}

	@Test
	public void aPrizeWithoutATipShowsItsLines() throws Exception {
		launch();
		// showSendPhone is called directly with a prize whose tip is empty. The tip line is then
		// hidden, and the code and description fill the two value lines.
		PrizeInfo prize = new PrizeInfo();
		prize.setTip("");
		prize.setCode("AB12CD");
		prize.setDescription("30天内有效");
		activity.showSendPhone(prize);
		assertEquals(View.GONE, view("xl_dialog_tv_drawsuccess_tip").getVisibility());
		assertEquals(View.VISIBLE, view("xl_dialog_tv_value1").getVisibility());
		assertEquals("AB12CD", ((TextView) view("xl_dialog_tv_value1")).getText().toString());
		assertEquals("30天内有效", ((TextView) view("xl_dialog_tv_value2")).getText().toString());
	}

	@Test
	public void historyListsTheDrawsMadePageByPage() throws Exception {
		// With 12 chances, 11 draws go straight to the server, newest first in the history. The
		// first page holds 10 records, so get(0) is the last draw, which nextDraw(5) chose.
		LotteryRoutes.setChances(12);
		for (int i = 0; i < 11; i++) {
			LotteryRoutes.nextDraw(i == 0 ? 6 : i == 10 ? 5 : 1);
			support.post("lotteryDrawOnce", new JSONObject().put("lotteryId", 2014));
		}
		launch();
		view("xl_draw_historyrecord_tv").performClick();
		waitFor(() -> activity.recordAdapter != null);
		assertEquals(10, activity.recordsResponse.getRecords().size());
		assertEquals("30元话费", activity.recordsResponse.getRecords().get(0).getName());
		ViewGroup container = (ViewGroup) activity.dialog.findViewById(ResUtil.getViewId(activity, "xl_dialog_draw_container2"));
		assertEquals("共11条记录", ((TextView) container.getChildAt(0)).getText().toString());
		ListView list = (ListView) container.getChildAt(1);
		// Scrolling five list heights reaches the end of the list, which loads the second page
		// holding the oldest draw.
		for (int i = 0; i < 5; i++) {
			list.scrollListBy(list.getHeight());
		}
		waitFor(() -> activity.recordsResponse.getRecords().size() == 11);
		assertEquals("赛车礼包", activity.recordsResponse.getRecords().get(10).getName());
		assertEquals(12, list.getCount());
	}

	@Test
	public void refusalsAndFailuresGiveTheScreenBack() throws Exception {
		launch();
		XLDrawTurntableView wheel = view("xl_draw_turnableview");
		Button start = view("xl_draw_startdraw_btn");
		// Chances drop to 0 after launch. A tap on start brings the used-up toast and leaves the
		// button enabled, the wheel unturned at 0 and back working.
		LotteryRoutes.setChances(0);
		start.performClick();
		awaitToast("抽奖机会已用完");
		assertTrue(start.isEnabled());
		assertEquals(0f, wheel.getRotation(), 0f);
		pressBack();
		assertTrue("back works again", activity.isFinishing());

		// A new launch with no chances left shows the no-chance title instead of a spin.
		launch();
		assertEquals("木有抽奖机会了,\n过段时间再来吧！", ((TextView) view("xl_draw_title_main_tv")).getText().toString());

		support.server.stop();
		// With the server stopped, the activity is built directly, because launch's wait would
		// never be met. The network error toast is expected, and the activity finishes.
		activity = Robolectric.buildActivity(XLLotteryDrawActivity.class).setup().get();
		awaitToast("网络异常,请稍后再试");
		assertTrue(activity.isFinishing());
	}
}
