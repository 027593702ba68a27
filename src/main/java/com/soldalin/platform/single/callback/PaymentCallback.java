/*
 * Two argument-free notifications; any order detail has to come by another path.
 */
package com.soldalin.platform.single.callback;

/**
 * 充值回调接口: told when an order is paid (onSuccess) and when its pay flow ends (onStart, after
 * which a new payment may start).
 */
public interface PaymentCallback {
	void onStart();

	void onSuccess();
}
