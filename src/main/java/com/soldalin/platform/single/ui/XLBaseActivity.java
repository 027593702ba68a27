/*
 * Every pay center activity runs super.onCreate and then sets itself as the session's context,
 * before any subclass code in its own onCreate runs.
 */
package com.soldalin.platform.single.ui;

import android.app.Activity;
import android.os.Bundle;

import com.soldalin.platform.single.core.SdkManager;

/**
 * Base of the pay center's activities: each one tells the session the application it runs in.
 */
public class XLBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SdkManager.getInstance().getSession().setContext(this);
	}
}
