/*
 * URL-encodes a product id as UTF-8, so commas and spaces become %2C and +. Null gives "", and an
 * encoding failure returns the id unchanged.
 */
package com.soldalin.platform.single.util;

import java.net.URLEncoder;

/**
 * Makes a product id fit the comma-separated remark that goes in the SMS gateway's URL.
 */
public class ProductUtil {

	public static String convert(String productId) {
		if (productId == null) {
			return "";
		}
		try {
			return URLEncoder.encode(productId, "UTF-8");
		} catch (Exception e) {
			return productId;
		}
	}
}
