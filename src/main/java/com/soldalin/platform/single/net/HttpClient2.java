/*
 * Runs each pay center request as a UTF-8 POST on its own thread, through one shared instance.
 * request signals START on the caller's thread. execute then sends to the URL that resolve may
 * redirect, and read gathers the body and posts progress. The body then becomes either a failure
 * through fail or the BaseResponse that forRequest picks. All later callbacks go through one
 * main-thread Handler, so they arrive in the order they were posted: progress, then FINISH, then
 * onSuccess or onFailure.
 */
package com.soldalin.platform.single.net;

import android.os.Handler;
import android.os.Looper;

import com.soldalin.platform.single.net.response.BaseResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Sends the pay center's requests: each one a POST of its text on its own thread, the answer parsed
 * into the BaseResponse subclass registered for its request code and handed to the callback on the
 * main thread. The system property sdk.server (such as http://127.0.0.1:8090), when set, takes the
 * place of the scheme and host of every URL.
 */
public class HttpClient2 {

	private static HttpClient2 instance;

	/**
	 * Bound to the main looper, so the instance can be built on any thread and every callback it
	 * posts runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized HttpClient2 getInstance() {
		if (instance == null) {
			instance = new HttpClient2();
		}
		return instance;
	}

	/**
	 * Posts body (UTF-8) to url. callback may be null when the answer is not wanted.
	 */
	public void request(final String url, final int requestCode, final String body, final HttpCallback callback) {
		// START runs synchronously on whichever thread called request, before the worker thread
		// exists; only the later callbacks move to the main thread.
		notifyStatus(callback, HttpCallback.ResponseStatus.START, requestCode);
		new Thread(new Runnable() {
			@Override
			public void run() {
				execute(url, requestCode, body, callback);
			}
		}).start();
	}

	public static String resolve(String url) {
		String server = System.getProperty("sdk.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		URI uri = URI.create(url);
		String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
		if (uri.getRawQuery() != null) {
			rest += "?" + uri.getRawQuery();
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + rest;
	}

	private void execute(String url, final int requestCode, String body, final HttpCallback callback) {
		// Stays -1 when the exception comes before a response code is read, so onFailure then gets
		// -1 as its HTTP status.
		int status = -1;
		String text = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write((body == null ? "" : body).getBytes("UTF-8"));
			out.close();
			status = connection.getResponseCode();
			// Answers from 400 up arrive on the error stream, which can be null; an empty text is
			// used then.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			text = in == null ? "" : read(in, connection.getContentLength(), requestCode, callback);
			connection.disconnect();
		} catch (Exception e) {
			fail(callback, requestCode, status, -1, String.valueOf(e));
			return;
		}
		// Any status other than 200 is a failure here, even another 2xx.
		if (status != HttpURLConnection.HTTP_OK) {
			int errorCode = -1;
			String message = text;
			try {
				// A JSON body such as {"errorCode":12,"errorMessage":"x"} with status 500 gives
				// onFailure(code, 500, 12, "x"). A missing key keeps -1 or the raw text.
				JSONObject json = new JSONObject(text);
				errorCode = json.optInt("errorCode", -1);
				message = json.optString("errorMessage", text);
			} catch (Exception e) {
				// the failed answer is not JSON: its text is the message
			}
			fail(callback, requestCode, status, errorCode, message);
			return;
		}
		final BaseResponse response = BaseResponse.forRequest(requestCode);
		try {
			// Parsing errors, including a value of the wrong type for a field, end as a failure
			// with errorCode -1 and a message starting with "bad answer".
			response.parse(new JSONObject(text));
		} catch (Exception e) {
			fail(callback, requestCode, status, -1, "bad answer: " + e.getMessage());
			return;
		}
		if (response.isFailure()) {
			fail(callback, requestCode, status, response.getErrorCode(), response.getErrorMessage());
			return;
		}
		final int httpStatus = status;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onStatus(HttpCallback.ResponseStatus.FINISH, requestCode);
					callback.onSuccess(requestCode, response, httpStatus);
				}
			}
		});
	}

	private String read(InputStream in, final long total, final int requestCode, final HttpCallback callback)
			throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		final long current = out.size();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					// Posted once, after the whole body is read; an unknown length (-1) reports
					// the bytes read as the total.
					callback.onProgress(current, total < 0 ? current : total, requestCode);
				}
			}
		});
		return out.toString("UTF-8");
	}

	private void fail(final HttpCallback callback, final int requestCode, final int status, final int errorCode,
			final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onStatus(HttpCallback.ResponseStatus.FINISH, requestCode);
					callback.onFailure(requestCode, status, errorCode, message);
				}
			}
		});
	}

	private void notifyStatus(final HttpCallback callback, final HttpCallback.ResponseStatus status,
			final int requestCode) {
		if (callback != null) {
			callback.onStatus(status, requestCode);
		}
	}
}
