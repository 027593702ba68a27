/*
 * Builds untitled dialogs in a style looked up by name, and shows the package manager's name and
 * version data through MessageDialog.
 */
package com.soldalin.platform.single.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Window;

import com.soldalin.platform.single.pay.view.MessageDialog;
import com.soldalin.platform.single.view.BaseView;

/**
 * Dialogs of the pay center in its own dialog style.
 */
public class DialogUtils {

	/** The pay view on screen. */
	public static BaseView payView;

	/** An untitled dialog in the pay center's style; the caller sets its content. */
	public static Dialog createDialog(Context context) {
		// ResUtil gives 0 for a missing style, and Dialog then falls back to the theme's default
		// dialog style.
		Dialog dialog = new Dialog(context, ResUtil.getStyleId(context, "payment_dialog_style"));
		// This must run before the caller sets the content, because window features cannot be
		// requested after setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	/** Shows the app's name, package and version. */
	public static void showSdkInfo(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		MessageDialog.create(context).show("", AppUtil.getAppName(context) + "\n" + context.getPackageName() + "\n" + version,
				"确定", null, true, "DialogUtils.showSdkInfo");
	}
}
