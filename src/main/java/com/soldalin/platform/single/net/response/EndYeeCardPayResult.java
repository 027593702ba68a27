/*
 * Adds the order id and price to the inherited order status. All three are filled by reflection
 * from same-named keys, and the strings stay null when absent.
 */
package com.soldalin.platform.single.net.response;

/**
 * Answer to a card payment (request 5) or an order query (request 4): the order's id, status ("1"
 * pending, "2" failed, "3" paid) and the price the server booked.
 */
public class EndYeeCardPayResult extends EndPayResult {

	private String orderId;
	private String orderPrice;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderPrice() {
		return orderPrice;
	}
}
