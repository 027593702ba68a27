/*
 * Builds a plain dialog in code: a vertical layout holding a title, a message and a row of
 * buttons. create makes the dialog, the setters attach listeners, and show fills in the text and
 * buttons and opens it; applyStyle can then reorder the buttons. Every button action runs before
 * the dialog is dismissed, so a dismiss listener fires after it.
 */
package com.soldalin.platform.single.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalin.platform.single.util.LogUtil;

import org.json.JSONObject;

/**
 * A message with a title and one or two buttons. A button runs its listener (or the confirm
 * listener) and closes the dialog.
 */
public class MessageDialog {

	private final LogUtil logger = LogUtil.getLogger(MessageDialog.class.getName());

	private final Context context;
	private final Dialog dialog;
	private final LinearLayout buttons;
	private final TextView titleText;
	private final TextView messageText;
	/**
	 * Read when a button is clicked, not when it is added, so setting it after show still takes
	 * effect.
	 */
	private View.OnClickListener confirmListener;

	private MessageDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Padding is given in pixels, not density-independent units.
		root.setPadding(24, 24, 24, 24);
		titleText = new TextView(context);
		messageText = new TextView(context);
		buttons = new LinearLayout(context);
		root.addView(titleText);
		root.addView(messageText);
		root.addView(buttons);
		dialog.setContentView(root);
	}

	public static MessageDialog create(Context context) {
		return new MessageDialog(context);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public MessageDialog setDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
		return this;
	}

	/** The listener of a button shown without its own. */
	public MessageDialog setConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
		return this;
	}

	/** One button. */
	public MessageDialog show(String title, String message, String buttonText, View.OnClickListener listener,
			boolean cancelable, String tag) {
		return show(title, message, buttonText, listener, null, null, cancelable, tag, false);
	}

	/**
	 * Two buttons, the second left out when its text is null; cancelable lets the back key close the
	 * dialog, outsideCancel a touch outside it. tag names the caller in the log.
	 */
	public MessageDialog show(String title, String message, String text1, View.OnClickListener listener1,
			String text2, View.OnClickListener listener2, boolean cancelable, String tag, boolean outsideCancel) {
		logger.d(tag + ": " + message);
		titleText.setText(title);
		// An empty or null title hides the title view, so no blank line shows.
		titleText.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		messageText.setText(message);
		// Buttons are appended to the row, which nothing here clears.
		addButton(text1, listener1);
		if (text2 != null) {
			addButton(text2, listener2);
		}
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(outsideCancel);
		dialog.show();
		return this;
	}

	private void addButton(String text, final View.OnClickListener listener) {
		Button button = new Button(context);
		// A null or empty text falls back to a fixed default label.
		button.setText(text == null || text.length() == 0 ? "确定" : text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				View.OnClickListener action = listener != null ? listener : confirmListener;
				if (action != null) {
					action.onClick(view);
				}
				// Dismisses even when no listener ran.
				dialog.dismiss();
			}
		});
		// A width of 0 with weight 1 shares the row evenly among the buttons.
		buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	/** {"isButtonStyleFlip":true} swaps the two buttons. */
	public MessageDialog applyStyle(String style) {
		try {
			// Acts only with exactly two buttons, so it must be called after show. Moving the
			// first button to the end turns [A, B] into [B, A].
			if (new JSONObject(style).optBoolean("isButtonStyleFlip") && buttons.getChildCount() == 2) {
				View first = buttons.getChildAt(0);
				buttons.removeViewAt(0);
				buttons.addView(first);
			}
		} catch (Exception e) {
			// Style text that is not JSON is logged, and the buttons stay as they are.
			logger.d("bad style " + style);
		}
		return this;
	}
}
