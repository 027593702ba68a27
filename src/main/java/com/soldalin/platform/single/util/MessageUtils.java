/*
 * Builds ids from a 12-character yyMMddHHmmss timestamp padded with digits from one shared Random.
 */
package com.soldalin.platform.single.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Order ids: the time to the second followed by random digits, length characters in all.
 */
public class MessageUtils {

	private static final Random RANDOM = new Random();

	public static String generateId(int length) {
		StringBuilder id = new StringBuilder(new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date()));
		while (id.length() < length) {
			id.append(RANDOM.nextInt(10));
		}
		// The substring trims when length is under 12, so length 8 keeps only yyMMddHH, while
		// length 16 adds four random digits.
		return id.substring(0, length);
	}
}
