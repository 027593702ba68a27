/*
 * Runs XLTXGameService inside Robolectric, opened the way the app opens it, and checks downloads,
 * the pay-code update and behaviour with no network. Each test first resets the per-process
 * service and destroys its database, so no state carries between tests. The service reports back
 * through the main looper, so checks poll with await or idle the looper before reading toasts,
 * started activities or the t_pass_charge_code table. The AppSupport rule supplies launch,
 * freshGameService, await and the record of reported events.
 */
package com.frank.xltx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppSupport.await;
import static standin.AppSupport.freshGameService;
import static standin.AppSupport.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.frank.xltx.game.db.XLTXDbManager;
import com.frank.xltx.game.db.entity.TPassChargeCode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.welnerix.dwt.MoreGame;
import standin.AppSupport;

@RunWith(RobolectricTestRunner.class)
public class XLTXGameServiceTest {
	@Rule
	public final AppSupport support = new AppSupport();
	private Context app;

	@Before
	public void startAfresh() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// the service and its database are one per process; each test starts the app afresh
		freshGameService();
		// Destroying the database after the service reset means the next getInstance starts from
		// an empty one.
		XLTXDbManager.getInstance(app).destroy();
	}

	/** The launcher, then the more-games screen as Android opens it: it starts the service. */
	private MoreGame openMoreGame() {
		// MoreGame gets the launcher as the context of its intent, matching how it is reached in
		// the app.
		Activity launcher = launch();
		return Robolectric.buildActivity(MoreGame.class, new Intent(launcher, MoreGame.class)).setup().get();
	}

	/**
	 * Idles the main looper in 50 ms steps for about millis. Integer division drops any remainder,
	 * so 120 gives two steps.
	 */
	private static void idleFor(int millis) throws InterruptedException {
		for (int i = 0; i < millis / 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private List<String> storedCodes() {
		List<String> codes = new ArrayList<String>();
		// Rows are ordered by pass_id so the expected list compares in a fixed order.
		Cursor cursor = XLTXDbManager.getInstance(app).getReadableDatabase()
				.rawQuery("select charge_code from t_pass_charge_code order by pass_id", null);
		while (cursor.moveToNext()) {
			codes.add(cursor.getString(0));
		}
		cursor.close();
		return codes;
	}

	@Test
	public void downloadGetsTheUrlSavesTheGameAndAsksToInstall() throws Exception {
		MoreGame moreGame = openMoreGame();
		XLTXGameService service = XLTXGameService.getInstance(moreGame);
		// Asking twice for id 101 while it is still downloading gives the "downloading, please
		// wait" toast.
		service.download(101);
		service.download(101);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在下载,请耐心等待...", ShadowToast.getTextOfLatestToast());

		await(100, 50, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at a file whose bytes are exactly the package body the server
		// sent.
		assertEquals("stand-in package com.example.stars 1.2",
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));

		// An unknown id ends with a "game does not exist: 999" toast.
		service.download(999);
		await(100, 50, () -> "游戏不存在: 999".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("游戏不存在: 999", ShadowToast.getTextOfLatestToast());
		// the failed game is asked for again, not taken as still downloading
		ShadowToast.reset();
		service.download(999);
		await(100, 50, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("游戏不存在: 999", ShadowToast.getTextOfLatestToast());

		// after onDestroy the service got next is a working one
		service.onDestroy();
		// getInstance after onDestroy must hand out a service that still downloads, not the
		// destroyed one.
		XLTXGameService.getInstance(moreGame).download(101);
		await(100, 50, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void payCodeUpdateReplacesTheStoredCodesWithThoseOfTheTag() throws Exception {
		// The stored tag 1 selects which set of codes the update brings.
		app.getSharedPreferences("xltx_game", Context.MODE_PRIVATE).edit().putInt("tag", 1).commit();
		TPassChargeCode old = new TPassChargeCode();
		old.setPassId(9);
		old.setChargeCode("OLD");
		// deleteAndAdd replaces the table contents, so OLD at pass 9 is the only row before the
		// update runs.
		XLTXDbManager.getInstance(app).deleteAndAdd(Collections.singletonList(old));

		openMoreGame();
		// The update is done once OLD is gone. The table then holds exactly the tag's three codes,
		// in pass order.
		await(100, 50, () -> !storedCodes().contains("OLD"));
		assertEquals(List.of("XL1001", "XL1002", "XL1003"), storedCodes());
	}

	@Test
	public void withoutNetworkNothingIsSent() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, every request path must be skipped.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// MoreGame would wait for a list that never comes: the service runs from the launcher here
		XLTXGameService service = XLTXGameService.getInstance(launch());
		service.reportEvent("start download");
		service.download(101);
		service.download("http://moregames.example/xltx/download?id=101");
		idleFor(500);

		// Nothing was fetched, no codes were stored, no install was started and no event was
		// reported.
		assertNull(service.getMoreGame());
		assertEquals(List.of(), storedCodes());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertEquals("", support.events());
	}
}
