/*
 * Holds status, orderId and verifyCode, copied by reflection from same-named keys; each is null
 * when its key is absent.
 */
package com.soldalin.platform.single.net.response;

/**
 * Answer to a quick payment or its query (requests 136, 137, 138 and 131): verifyCode is set when a
 * code was sent to the card's phone, status is the payment's ("3" paid, "1" processing, "2" or "0"
 * failed). A refusal (wrong code, card refused...) goes to onFailure.
 */
public class PayResponse extends BaseResponse {

	protected String status;
	protected String orderId;
	protected String verifyCode;

	@Override
	public boolean isFailure() {
		return errorCode != 0;
	}

	/**
	 * Answers delivered through HttpClient2's onSuccess always have errorCode 0, so this is true
	 * there.
	 */
	public boolean isSuccess() {
		return errorCode == 0;
	}

	public String getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getVerifyCode() {
		return verifyCode;
	}
}
