/*
 * Three outcomes an order can report: success, failure, or still being dealt with.
 */
package com.soldalin.platform.single.item;

/**
 * State of an order as reported to the pay listener in XLOrderInfoData.
 */
public enum XLOrderStatus {
	XL_ORDER_STATUS_SUCCESS, XL_ORDER_STATUS_FAIL, XL_ORDER_STATUS_DEALING
}
