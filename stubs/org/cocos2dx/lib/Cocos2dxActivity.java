package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine itself is not part of this build): a
 * plain Activity whose GL thread is the calling thread.
 */
public class Cocos2dxActivity extends Activity {

	/**
	 * Runs the task at once on the caller's thread, unlike Cocos2d-x, which queues it to run on
	 * its GL thread.
	 */
	public void runOnGLThread(Runnable task) {
		task.run();
	}
}
