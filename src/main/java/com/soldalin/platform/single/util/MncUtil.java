/*
 * Maps the SIM's MCC+MNC string to an MNCType by exact match, and strips non-digits from an IMSI.
 */
package com.soldalin.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The operator of the SIM card, from its MCC+MNC.
 */
public class MncUtil {

	public static MNCType getMncType(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service is treated the same as an absent SIM operator: both end as
		// UNKNOWN.
		String operator = manager == null ? null : manager.getSimOperator();
		if (operator == null) {
			return MNCType.UNKNOWN;
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return MNCType.CHINA_MOBILE;
		}
		if (operator.equals("46001") || operator.equals("46006")) {
			return MNCType.CHINA_UNICOM;
		}
		if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return MNCType.CHINA_TELCOM;
		}
		// Any code not listed above, including one from another country, ends here.
		return MNCType.UNKNOWN;
	}

	/** The IMSI as the SMS gateway takes it: digits only, "" when unknown. */
	public static String formatImsi(String imsi) {
		// Example: "4600-01234" becomes "460001234".
		return imsi == null ? "" : imsi.replaceAll("\\D", "");
	}
}
