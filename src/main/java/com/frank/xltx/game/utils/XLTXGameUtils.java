/*
 * Reads app, device and network facts from an Activity for the game SDK. The String getters turn a
 * null or failed lookup into the literal text "null", and the int getters fall back to a fixed
 * default, so callers always get a value to send rather than null. Exceptions are caught inside
 * each method. The only exception is isConnected, which expects a non-null activity.
 */
package com.frank.xltx.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

public class XLTXGameUtils {
	private static final String debug_tag = "anesdk.xltx.game.sdk.debug";

	/**
	 * 获取版本名和version code
	 * 
	 * @param act
	 * @return
	 */
	public static String getGameVersion(Activity act) {
		String ret = null;

		if (act == null) {
			Log.i(debug_tag, "getGameVersion activity is null");
		} else {
			PackageManager pManager = act.getPackageManager();
			try {
				String packageName = act.getPackageName();
				if (pManager != null && packageName != null) {
					PackageInfo pInfo = pManager.getPackageInfo(packageName, 0);
					if (pInfo != null) {
						// Joins name and code with a dash, e.g. versionName "1.2" and versionCode
						// 5 give "1.2-5".
						StringBuffer sb = new StringBuffer(pInfo.versionName)
								.append("-").append(pInfo.versionCode);
						ret = sb.toString();
					}
				}
			} catch (Exception ex) {
			}
		}

		// Any empty or failed lookup becomes the four-letter string "null", not a null reference.
		if ((ret == null) || (ret.length() <= 0)) {
			ret = "null";
		}
		return ret;
	}

	/**
	 * 获取Android系统版本
	 * 
	 * @return
	 */
	public static String getAndroidVersion() {
		String ret = android.os.Build.VERSION.RELEASE;
		if ((ret == null) || (ret.length() <= 0)) {
			ret = "null";
		}

		return ret;
	}

	/**
	 * 获取设备型号
	 * 
	 * @return
	 */
	public static String getDevice() {
		String ret = android.os.Build.MODEL;
		if ((ret == null) || (ret.length() <= 0)) {
			ret = "null";
		}

		return ret;
	}

	/*
	 * 获取游戏code
	 */
	public static int getGameId(Activity act) {
		int ret = 0;
		if (act == null) {
			Log.i(debug_tag, "getGameName activity is null");
		} else {
			PackageManager pManager = act.getPackageManager();
			String packageName = act.getPackageName();
			if (pManager != null && packageName != null) {
				try {
					ApplicationInfo appinfo = pManager.getApplicationInfo(
							packageName, PackageManager.GET_META_DATA);
					if (appinfo != null) {
						Bundle bundle = appinfo.metaData;
						if (bundle != null) {
							// Reads the int meta-data entry "xltx_game" from the manifest.
							// Bundle.getInt yields 0 when the key is absent, the same as every
							// failure path here.
							ret = bundle.getInt("xltx_game");
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/*
	 * 获取渠道号
	 */

	public static int getChannelId(Activity act) {
		int ret = 0;
		if (act == null) {
			Log.i(debug_tag, "getChannelName activity is null");
		} else {
			PackageManager pManager = act.getPackageManager();
			String packageName = act.getPackageName();
			if (pManager != null && packageName != null) {
				try {
					ApplicationInfo appinfo = pManager.getApplicationInfo(
							packageName, PackageManager.GET_META_DATA);
					if (appinfo != null) {
						Bundle bundle = appinfo.metaData;
						if (bundle != null) {
							// Same lookup as getGameId but for the "xltx_channel" key. It also
							// defaults to 0.
							ret = bundle.getInt("xltx_channel");
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * 获取packageName
	 * 
	 * @param act
	 * @return
	 */

	public static String getAppId(Activity act) {
		String ret = null;

		if (act == null) {
			Log.i(debug_tag, "getAppId activity is null");
		} else {
			PackageManager pManager = act.getPackageManager();
			try {
				String packageName = act.getPackageName();
				if (pManager != null && packageName != null) {
					PackageInfo pInfo = pManager.getPackageInfo(packageName, 0);
					if (pInfo != null) {
						// Returns the package name as reported by PackageInfo rather than the one
						// passed in, and falls back to "null".
						ret = pInfo.packageName;
					}
				}
			} catch (Exception ex) {
			}
		}

		if ((ret == null) || (ret.length() <= 0)) {
			ret = "null";
		}
		return ret;
	}

	// 获取mac地址
	public static String getMac(Activity act) {
		String retValue = null;
		if (act == null) {
			Log.i(debug_tag, "getMac activity is null");
		} else {
			try {
				WifiManager wifi = (WifiManager) act
						.getSystemService(Context.WIFI_SERVICE);
				if (wifi != null) {
					WifiInfo info = wifi.getConnectionInfo();
					if (info != null) {
						String macAddress = info.getMacAddress();
						System.out.println("ip:" + info.getIpAddress());
						System.out.println("mac2:" + info.getMacAddress());
						if ((macAddress != null) && (macAddress.length() > 0)) {
							// Colons are stripped and letters upper-cased with Locale.ENGLISH, so
							// a value like "0a:1b" becomes "0A1B" whatever the device locale.
							retValue = macAddress.replaceAll(":", "")
									.toUpperCase(Locale.ENGLISH);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if ((retValue == null) || (retValue.length() <= 0)) {
			retValue = "null";
		}
		return retValue;
	}

	// 获取imei
	public static String getIMEI(Activity act) {
		String retValue = null;
		if (act == null) {
			Log.i(debug_tag, "getIMEI activity is null");
		} else {
			try {
				TelephonyManager tm = (TelephonyManager) act
						.getSystemService(Context.TELEPHONY_SERVICE);

				if (tm != null) {
					retValue = tm.getDeviceId();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if ((retValue == null) || (retValue.length() <= 0)) {
			retValue = "null";
		}
		return retValue;
	}

	// 获取运营商
	public static int getOperator(Activity act) {
		// 3 is the result for a null activity, an unmatched or null operator string, and any
		// exception. This includes a null TelephonyManager, whose call throws and is caught.
		int retValue = 3;
		if (act == null) {
			Log.i(debug_tag, "getMac activity is null");
		} else {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) act
						.getSystemService(Context.TELEPHONY_SERVICE);
				String operatorString = telephonyManager.getSimOperator();

				if (operatorString != null) {
					// The operator string is matched exactly: "46000" or "46002" give 0, "46001"
					// gives 1, and "46003" gives 2.
					if (operatorString.equals("46000")
							|| operatorString.equals("46002")) {
						retValue = 0;
					} else if (operatorString.equals("46001")) {
						retValue = 1;
					} else if (operatorString.equals("46003")) {
						retValue = 2;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return retValue;
	}

	public static String getPhone(Activity act) {
		String retValue = null;
		if (act == null) {
			Log.i(debug_tag, "getMac activity is null");
			retValue = "null";
		} else {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) act
						.getSystemService(Context.TELEPHONY_SERVICE);

				retValue = telephonyManager.getLine1Number();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Only null is replaced here. An empty line number is returned as-is, unlike the other
		// getters.
		if (retValue == null) {
			retValue = "null";
		}
		return retValue;
	}

	/**
	 * 获取sdk版本
	 * 
	 * @return
	 */
	public static String getSdkVersion() {
		// Fixed string that is not read from the build.
		return "0.0.2";
	}

	/**
	 * <p>
	 * 网络状态
	 * </p>
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isConnected(Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				// True only when the active network reports both isConnected and State.CONNECTED.
				// No active network gives false.
				return networkInfo.isConnected()
						&& networkInfo.getState() == NetworkInfo.State.CONNECTED;
			}
		}
		return false;
	}
}
