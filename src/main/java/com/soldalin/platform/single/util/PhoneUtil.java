/*
 * matches() needs the whole string to fit, so spaces or a "+86" prefix make a number illegal.
 */
package com.soldalin.platform.single.util;

/**
 * Checks the mainland mobile numbers players type in: 11 digits starting with 1.
 */
public class PhoneUtil {

	public static boolean isIllegalPhoneNumber(String phone) {
		return phone == null || !phone.matches("1\\d{10}");
	}
}
