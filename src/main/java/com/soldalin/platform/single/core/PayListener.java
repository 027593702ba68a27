/*
 * The single callback for the end of a payment; DKPlatform turns each call into the JSON answer
 * the game receives.
 */
package com.soldalin.platform.single.core;

import com.soldalin.platform.single.item.XLOrderInfoData;

/**
 * Told how each payment ends: code 3010 success, 3011 fail, 3012 cancel, 3013 exception, 3014 pay
 * center closed, 3015 bad user data, with the order (null when there is none).
 */
public interface PayListener {
	void notifyResult(int code, XLOrderInfoData data);
}
