/*
 * Four callbacks serve one request. onStatus marks its start and finish, onProgress reports the
 * bytes read, and onSuccess or onFailure gives the outcome.
 */
package com.soldalin.platform.single.net;

import com.soldalin.platform.single.net.response.BaseResponse;

/**
 * Answers of one HttpClient2 request, on the main thread. requestCode is the code the request was
 * sent with.
 */
public interface HttpCallback {

	/** Where a request is: sent, or answered (or failed). */
	enum ResponseStatus {
		START, FINISH
	}

	/**
	 * The server answered (HTTP 200); response is the answer parsed into the class registered for
	 * requestCode, with its errorCode as sent. status is the HTTP status.
	 */
	void onSuccess(int requestCode, BaseResponse response, int status);

	/**
	 * The request failed. status is the HTTP status, -1 when no answer came; errorCode is the
	 * failed answer's errorCode, -1 when it had none; message is its errorMessage or the error.
	 */
	void onFailure(int requestCode, int status, int errorCode, String message);

	/** current of total bytes of the answer read. */
	void onProgress(long current, long total, int requestCode);

	/**
	 * Called with START when the request goes out and with FINISH when it is answered or fails.
	 */
	void onStatus(ResponseStatus status, int requestCode);
}
