/*
 * Holds the order status that reflection copies from the answer's orderStatus key; it is 0 when
 * the key is absent.
 */
package com.soldalin.platform.single.net.response;

/**
 * Answer to making an order (request 3, sdkServer/makeOrder): the state the server keeps it in.
 */
public class EndPayResult extends BaseResponse {

	protected int orderStatus;

	public int getOrderStatus() {
		return orderStatus;
	}
}
