/*
 * Receives the raw text of an order request's response.
 */
package com.soldalin.platform.single.payment.llsms;

public interface OrderResponseCallback { 
	public void onOrderResponse(String result);
}
