/*
 * Static helpers for the pay center: the app label, current-time strings for order records, checks
 * of whether a package is installed (optionally at a minimum versionCode), a random display
 * download count, and two process-wide fields the pay views share. Both install checks go through
 * getPackageInfo, which turns a null name or an unknown package into null, so callers only ever
 * see true or false. The date helpers build a new SimpleDateFormat on each call, so no formatter
 * instance is shared between callers.
 */
package com.soldalin.platform.single.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.soldalin.platform.single.task.PaymentTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * The app's name, the time as the order records write it, installed-package checks, and the state
 * the pay views share for the life of the process.
 */
public class AppUtil {

	/** The one background task that queries queued card orders; made by the first card view that queues one. */
	public static PaymentTask paymentTask;

	/** 1 shows the pay center in the bd layout, anything else in the xl layout. */
	public static int brandType = 0;

	public static String getAppName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		// String.valueOf turns the CharSequence label into a String; a null label would come back
		// as the text "null".
		return String.valueOf(context.getPackageManager().getApplicationLabel(info));
	}

	/** Now, in the given SimpleDateFormat pattern. */
	public static String formatDate(String pattern) {
		// Locale.US keeps the digits and fields the same whatever the device's locale is.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/** Now, to the second: the time an order is made. */
	public static String getTimeString() {
		return formatDate("yyyy-MM-dd HH:mm:ss");
	}

	/** Today: the day the pay records count under. */
	public static String getCurrentDate() {
		return formatDate("yyyy-MM-dd");
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		return getPackageInfo(context, packageName) != null;
	}

	/**
	 * Installed in this version or a later one; a version that is not a number only needs the package.
	 */
	public static boolean isAppInstalled(Context context, String packageName, String version) {
		PackageInfo info = getPackageInfo(context, packageName);
		if (info == null) {
			return false;
		}
		try {
			// Example: installed versionCode 12 with version "10" gives true, and with "15" gives
			// false. A null version also throws NumberFormatException, so it too counts as
			// installed.
			return info.versionCode >= Integer.parseInt(version);
		} catch (NumberFormatException e) {
			return true;
		}
	}

	private static PackageInfo getPackageInfo(Context context, String packageName) {
		if (packageName == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The download count shown for a game downloaded fewer than 1000 times: 1000 to 4999. */
	public static int randomDownloadCount() {
		// A new Random is made on each call. nextInt(4000) yields 0 to 3999, and the offset shifts
		// that range up by 1000.
		return 1000 + new Random().nextInt(4000);
	}
}
