/*
 * Opens MoreGame on top of a launched AppActivity. It checks that the server's game list fills the
 * ListView with three rows that have icons, that the loading view is hidden, that a row click is
 * reported as an event, and that the button closes the screen.
 */
package cn.welnerix.dwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static standin.AppSupport.await;
import static standin.AppSupport.freshGameService;
import static standin.AppSupport.launch;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnerix.biecaibaikuai.baidu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppSupport;

@RunWith(RobolectricTestRunner.class)
public class MoreGameTest {
	@Rule
	public final AppSupport support = new AppSupport();

	@Before
	public void freshService() throws Exception {
		// each test starts the app afresh
		freshGameService();
	}

	@Test
	public void listsTheServersGamesWithIconsReportsAClickAndCloses() throws Exception {
		AppActivity app = launch();
		MoreGame moreGame = Robolectric.buildActivity(MoreGame.class, new Intent(app, MoreGame.class)).setup().get();
		ListView list = (ListView) moreGame.findViewById(R.id.mListView);
		// The rows fill asynchronously, so the test waits for at least three children before
		// reading them.
		await(100, 50, () -> list.getChildCount() >= 3);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, moreGame.findViewById(R.id.load).getVisibility());
		// Each row is a TextView with the game icon as its left compound drawable; index 1 is the
		// second game.
		TextView row = (TextView) list.getChildAt(1);
		assertEquals("赛车大师", row.getText().toString());
		// A non-null bitmap shows that the icon was set as decoded image data on the row.
		assertNotNull(((BitmapDrawable) row.getCompoundDrawables()[0]).getBitmap());

		row.performClick();
		// The click is reported asynchronously, so the test waits until an event has been
		// recorded.
		await(100, 50, () -> !support.events().isEmpty());
		assertEquals("start download", support.events());

		moreGame.findViewById(R.id.btn).performClick();
		// The button finishes the activity; isFinishing is true right after the click.
		assertTrue(moreGame.isFinishing());
	}
}
