/*
 * Every lookup goes through Resources.getIdentifier in the context's own package. The typed
 * methods differ only in the resource type they pass.
 */
package com.soldalin.platform.single.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK's code needs no R class. 0 when the
 * name is unknown.
 */
public class ResUtil {

	private static int get(Context context, String name, String type) {
		// A lookup by name is slower than using a compiled id.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	/**
	 * This is the same lookup as getId.
	 */
	public static int getViewId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return get(context, name, "color");
	}

	public static int getStyleId(Context context, String name) {
		return get(context, name, "style");
	}

	public static String getString(Context context, String name) {
		// An unknown name gives id 0, and getString(0) then throws Resources.NotFoundException
		// rather than returning a default.
		return context.getString(getStringId(context, name));
	}
}
