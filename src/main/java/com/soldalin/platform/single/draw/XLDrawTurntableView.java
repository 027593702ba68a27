/*
 * Draws equal pie sectors inside the largest centred square, alternating two colours. Item i's
 * sector is centred i sweeps clockwise from the top. Each name is written at a distance of one
 * third of the square's side from the centre, along the middle of its sector.
 */
package com.soldalin.platform.single.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The turntable: one sector for each item, item 0 at the top and the others clockwise, each with
 * its name. TurntableController turns it.
 */
public class XLDrawTurntableView extends View {
	private static final int[] COLORS = { 0xFFF5C242, 0xFFF08A4B };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private String[] items = new String[0];

	public XLDrawTurntableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(String[] items) {
		this.items = items;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = Math.min(getWidth(), getHeight());
		// Nothing is drawn when there are no items, or before layout has given the view a size.
		if (items.length == 0 || size == 0) {
			return;
		}
		// For example, 6 items give 60 degrees each.
		float sweep = 360f / items.length;
		oval.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f,
				(getHeight() + size) / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size / 14f);
		for (int i = 0; i < items.length; i++) {
			// Canvas angles run clockwise from 3 o'clock, so -90 is the top, and subtracting half
			// a sweep centres item 0 there. With 6 items, item 0 spans -120 to -60 and item 1
			// spans -60 to 0.
			float start = -90 - sweep / 2 + i * sweep;
			// Colours alternate by index, so with an odd count the last and first sectors have the
			// same colour.
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, start, sweep, true, paint);
			double middle = Math.toRadians(start + sweep / 2);
			paint.setColor(Color.BLACK);
			// The text is centred on the sector's middle angle at radius size/3; a size of 600
			// puts it 200 px from the centre.
			canvas.drawText(items[i], oval.centerX() + (float) (size / 3f * Math.cos(middle)),
					oval.centerY() + (float) (size / 3f * Math.sin(middle)), paint);
		}
	}
}
