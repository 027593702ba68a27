/*
 * Checks that HttpClient2 sends every failed request to onFailure with its HTTP status, and that a
 * parsed answer carrying an error code still goes to onSuccess. The sdk.server property is set to
 * the AppSupport server's URL before any request; the 404 message shows the request path arriving
 * there. Answers come back asynchronously into the answers list, which answer() polls and drains
 * oldest first.
 */
package com.soldalin.platform.single.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.AppSupport.await;

import com.soldalin.platform.single.net.response.BaseResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.AppSupport;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClient2Test {

	@Rule
	public final AppSupport support = new AppSupport();
	private final List<String> answers = new ArrayList<String>();

	/**
	 * Records each outcome as one line of text, in order. Progress and status calls are ignored.
	 */
	private final HttpCallback callback = new HttpCallback() {
		@Override
		public void onSuccess(int requestCode, BaseResponse response, int status) {
			answers.add("ok " + requestCode + " " + status + " " + response.getErrorCode());
		}

		@Override
		public void onFailure(int requestCode, int status, int errorCode, String message) {
			answers.add("fail " + requestCode + " " + status + " " + errorCode + " " + message);
		}

		@Override
		public void onProgress(long current, long total, int requestCode) {
		}

		@Override
		public void onStatus(ResponseStatus status, int requestCode) {
		}
	};

	private String answer() throws Exception {
		// Waits a few seconds at most, then takes the oldest answer. remove(0) throws if none
		// came.
		await(250, 20, () -> !answers.isEmpty());
		return answers.remove(0);
	}

	@Test
	public void failedRequestsComeToOnFailureWithTheirStatus() throws Exception {
		StandInServer server = support.server;
		server.route("/plain", new StandInServer.Handler() {
			@Override
			public byte[] handle(String path, java.util.Map<String, String> query, byte[] body) {
				return ("not json " + query.get("q")).getBytes(StandardCharsets.UTF_8);
			}
		});
		System.setProperty("sdk.server", server.url() + "/");

		HttpClient2.getInstance().request("http://api.example/sdkServer/nowhere", 7, "{}", callback);
		// An unrouted path gives status 404 and error -1, with the server's message passed
		// through.
		assertEquals("fail 7 404 -1 no stand-in for /sdkServer/nowhere", answer());

		HttpClient2.getInstance().request("http://api.example/plain?q=1", 8, "{}", callback);
		// A 200 response whose body is not JSON still fails, with error -1.
		assertTrue(answer().startsWith("fail 8 200 -1 bad answer"));

		HttpClient2.getInstance().request("http://api.example/sdkServer/queryOrderById", 4, "{\"orderId\":\"none\"}", callback);
		assertEquals("an answer with an error code is still an answer", "ok 4 200 1001", answer());

		// Once the server is stopped there is no HTTP status at all, so both status and error are
		// -1.
		server.stop();
		HttpClient2.getInstance().request("http://api.example/sdkServer/queryOrderById", 4, "{}", callback);
		assertTrue(answer().startsWith("fail 4 -1 -1 "));
	}
}
