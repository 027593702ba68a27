/*
 * Builds a TextView row in code and shows it in a focusable PopupWindow dropped below the anchor.
 * The popup is returned so the caller can dismiss it.
 */
package com.soldalin.platform.single.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A one-row popup under a view: an icon and a text; tapping it closes the popup and calls the
 * listener.
 */
public class PopupUtil {

	public static PopupWindow showPopup(Context context, int iconId, String text, View anchor,
			final View.OnClickListener listener) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(Color.BLACK);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// The padding is in pixels, not dp, so its size on screen depends on the screen's density.
		row.setPadding(16, 16, 16, 16);
		if (iconId != 0) {
			row.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		}
		// An anchor that is not laid out yet has width 0; the popup then wraps its text instead of
		// being zero wide.
		final PopupWindow popup = new PopupWindow(row, anchor.getWidth() > 0 ? anchor.getWidth()
				: ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Together with setOutsideTouchable, the background lets a touch outside the row dismiss
		// the popup.
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the listener runs, so a listener that opens
				// another popup or dialog does not find this one still showing.
				popup.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		popup.showAsDropDown(anchor);
		return popup;
	}
}
