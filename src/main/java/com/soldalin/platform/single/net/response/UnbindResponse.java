/*
 * Keeps the answer's bindId key, copied by reflection; a nonzero errorCode makes HttpClient2
 * report onFailure instead.
 */
package com.soldalin.platform.single.net.response;

/**
 * Answer to unbinding a quick pay card (request 133, sdkServer/unbindQuickpayCard): the card's bind id.
 * A refusal goes to onFailure.
 */
public class UnbindResponse extends BaseResponse {

	protected String bindId;

	@Override
	public boolean isFailure() {
		return errorCode != 0;
	}

	public String getBindId() {
		return bindId;
	}
}
