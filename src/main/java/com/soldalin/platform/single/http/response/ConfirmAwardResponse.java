/*
 * Carries the claim's result code and the PrizeInfo handed over, both filled through setters, and
 * treats any nonzero errorCode as failure.
 */
package com.soldalin.platform.single.http.response;

import com.soldalin.platform.single.item.PrizeInfo;
import com.soldalin.platform.single.net.response.BaseResponse;

/**
 * Answer of a prize claimed (lotteryConfirmaward): result 1 with the prize handed over, 0 when it
 * could not be.
 */
public class ConfirmAwardResponse extends BaseResponse {
	private int result;
	private PrizeInfo prizeInfo;

	/** A refused draw or claim comes to onFailure with its errorCode and errorMessage. */
	@Override
	public boolean isFailure() {
		// Any nonzero errorCode counts as failure, whatever result holds.
		return errorCode != 0;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public PrizeInfo getPrizeInfo() {
		return prizeInfo;
	}

	public void setPrizeInfo(PrizeInfo prizeInfo) {
		this.prizeInfo = prizeInfo;
	}
}
