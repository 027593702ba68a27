/*
 * Robolectric test that the application class starts TalkingData with the configured app and
 * channel ids, and that the launcher activity comes up shown.
 */
package cn.welnerix.dwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.AppSupport.launch;

import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsAnalyticsAndShowsTheLauncher() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals("local-evaluating-id", TalkingDataGA.getAppId());
		assertEquals("local-channel", TalkingDataGA.getChannelId());

		AppActivity activity = launch();
		// isShown is true only if the decor view and all its ancestors are visible and attached to
		// a window.
		assertTrue(activity.getWindow().getDecorView().isShown());
	}
}
