/*
 * Checks that XLTXFileUtils writes a list to a named file under external storage, reads back an
 * equal list, and returns null for a name never written.
 */
package com.frank.xltx.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XLTXFileUtilsTest {

	@Test
	public void writesAnObjectAndReadsItBackAndAMissingFileGivesNull() {
		// Marks external storage as mounted before the directory path is built and written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String path = Environment.getExternalStorageDirectory() + "/xltx/";
		List<String> games = new ArrayList<String>();
		games.add("101");
		XLTXFileUtils.writeFile(path, "games", games);

		assertEquals(games, XLTXFileUtils.readFile(path, "games"));
		assertNull(XLTXFileUtils.readFile(path, "missing"));
	}
}
