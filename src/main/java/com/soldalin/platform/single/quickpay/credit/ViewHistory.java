/*
 * A stack of replaced views kept in a LinkedList with the newest at the tail. getPreviousView pops
 * from the tail, findByTag searches from the newest, and restore cuts the list back to a kept
 * view.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.view.View;

import java.util.LinkedList;

/**
 * The views the quick pay container showed before the current one, latest last, for going back.
 */
public class ViewHistory {

	private final LinkedList<View> views = new LinkedList<View>();

	/** Keeps the view that is being replaced; an empty container has none. */
	public void push(View view) {
		if (view != null) {
			views.add(view);
		}
	}

	public boolean isAtRoot() {
		return views.isEmpty();
	}

	/** Takes back the view shown before the current one. */
	public View getPreviousView() {
		// Throws NoSuchElementException when nothing is kept, so check isAtRoot first.
		return views.removeLast();
	}

	/** The latest kept view with this tag, null when none. */
	public View findByTag(String tag) {
		for (int i = views.size() - 1; i >= 0; i--) {
			// A null tag throws here; a kept view whose own tag is null never matches.
			if (tag.equals(views.get(i).getTag())) {
				return views.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns the history to what it was before the view was kept (the view and those after it are
	 * dropped); false when the view is not kept.
	 */
	public boolean restore(View view) {
		int index = views.indexOf(view);
		if (view == null || index < 0) {
			return false;
		}
		// Example: with [A, B, C] kept, restore(B) finds index 1 and removes from the end until
		// one view is left, giving [A].
		while (views.size() > index) {
			views.removeLast();
		}
		return true;
	}
}
