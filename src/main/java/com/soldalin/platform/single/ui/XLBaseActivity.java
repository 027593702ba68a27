package com.soldalin.platform.single.ui;

import android.app.Activity;

/**
 * Base of the pay center's own full-screen activities.
 */
public class XLBaseActivity extends Activity {
}
