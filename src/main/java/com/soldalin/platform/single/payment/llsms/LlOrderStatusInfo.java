/*
 * Response object carrying a single order-status string.
 */
package com.soldalin.platform.single.payment.llsms;

import com.soldalin.platform.single.net.response.BaseResponse;

public class LlOrderStatusInfo extends BaseResponse {
	public String orderStatus;

	public LlOrderStatusInfo(){}

	public LlOrderStatusInfo(String orderstatus) {
		super();
		this.orderStatus = orderstatus;
	}


	@Override
	public String toString() {
		return "GetLLPayInfoEncrypt [orderstatus=" + orderStatus + "]";
	}

}
