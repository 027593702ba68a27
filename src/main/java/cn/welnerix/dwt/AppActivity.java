/*
 * Starts the game on the engine's activity and, once the engine's own setup has run, hands that
 * activity to DouKuSingle_SDK.setContext.
 */
package cn.welnerix.dwt;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The launcher: the engine's activity. */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DouKuSingle_SDK.setContext(this);
	}
}
