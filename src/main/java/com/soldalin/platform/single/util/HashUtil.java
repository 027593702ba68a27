/*
 * Hex-encodes an MD5 digest, two digits per byte, and rethrows any digest failure as an unchecked
 * exception.
 */
package com.soldalin.platform.single.util;

import java.security.MessageDigest;

/**
 * MD5 of a request, as the SMS gateway signs it.
 */
public class HashUtil {

	/**
	 * @return the MD5 of data in hex, upper case when upperCase is set
	 */
	public static String hash(byte[] data, boolean upperCase) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255. For example, -1 prints as ff
				// rather than as the sign-extended ffffffff.
				sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
