package cn.welnerix.dwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsAnalyticsAndShowsTheLauncher() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals("local-evaluating-id", TalkingDataGA.getAppId());
		assertEquals("local-channel", TalkingDataGA.getChannelId());

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.welnerix.biecaibaikuai.baidu");
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch);
		AppActivity activity = controller.setup().get();
		assertTrue(activity.getWindow().getDecorView().isShown());
	}
}
