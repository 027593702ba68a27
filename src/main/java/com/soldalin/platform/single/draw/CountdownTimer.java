/*
 * Runs on the handler's thread and posts itself again every second. Each run disables the button
 * and shows the seconds left. Once sendEnabled is cleared or the count reaches zero, it restores
 * the button's label, enables it and resets the count. setButton and setHandler must both be
 * called before the first run.
 */
package com.soldalin.platform.single.draw;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;

import com.soldalin.platform.single.util.ResUtil;

/**
 * The wait before a verify code may be asked for again: once a code is sent (sendEnabled) each run
 * shows the seconds left on the button, disabled, and runs again a second later; then the button is
 * enabled again with its own text.
 */
public class CountdownTimer implements Runnable {

	/** A verify code was sent: the countdown runs. False stops it. */
	public static boolean sendEnabled = false;

	private static final int SECONDS = 60;

	private final Context context;
	private Button button;
	private Handler handler;
	private CharSequence text;
	/**
	 * Counts 60 down to 1 on screen. The run that shows 1 leaves remain at 0, so the next run
	 * restores the button and sets remain back to 60.
	 */
	private int remain = SECONDS;

	public CountdownTimer(Context context) {
		this.context = context;
	}

	public CountdownTimer setButton(Button button) {
		this.button = button;
		// Saved before the countdown overwrites the label, so it can be put back afterwards.
		text = button.getText();
		return this;
	}

	public CountdownTimer setHandler(Handler handler) {
		this.handler = handler;
		return this;
	}

	@Override
	public void run() {
		if (sendEnabled && remain > 0) {
			button.setEnabled(false);
			button.setText(context.getString(ResUtil.getStringId(context, "xl_draw_verify_countdown"), remain));
			remain--;
			handler.postDelayed(this, 1000);
		} else {
			remain = SECONDS;
			button.setEnabled(true);
			button.setText(text);
		}
	}
}
