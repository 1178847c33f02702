/*
 * A lazily created singleton that owns a five-thread pool. post submits one blocking
 * HttpURLConnection exchange per call and hands its Future to the returned RequestHandle. The
 * handler runs on the pool thread, not the main thread, and is skipped when the handle was
 * cancelled meanwhile.
 */
package com.calridex.lib.protocol;

import com.calridex.lib.http.RequestHandle;
import com.calridex.lib.http.RequestParams;
import com.calridex.lib.http.TextHttpResponseHandler;
import com.calridex.lib.utils.NetworkUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

/**
 * HTTP client: each post runs on a pool thread and reports to its handler there.
 */
public class HClient {

	/**
	 * Receives the status and body of a request, from the network or from the cache.
	 */
	public interface ReqCallback {
		void response(int statusCode, String responseString);
	}

	/**
	 * Applies to both connecting and reading, so each phase may wait up to 15 s.
	 */
	private static final int TIMEOUT = 15 * 1000;
	private static HClient instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(5);

	public static synchronized HClient G() {
		if (instance == null) {
			instance = new HClient();
		}
		return instance;
	}

	/**
	 * POSTs the params form-encoded in UTF-8. A 2xx status goes to onSuccess, anything else, or an
	 * I/O failure (status 0), to onFailure; a cancelled handle gets neither.
	 */
	public RequestHandle post(final String url, final Header[] headers, final RequestParams params,
			final TextHttpResponseHandler handler) {
		final RequestHandle handle = new RequestHandle();
		handle.setFuture(pool.submit(new Runnable() {
			@Override
			public void run() {
				// Stays 0 when the exchange fails before a status is read, so onFailure then sees
				// 0 with the exception.
				int status = 0;
				String body = null;
				Throwable error = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					if (headers != null) {
						for (Header h : headers) {
							conn.setRequestProperty(h.getName(), h.getValue());
						}
					}
					// Set after the caller's headers, so it overrides any Content-Type among them.
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					// Null params send an empty body.
					byte[] form = (params == null ? "" : params.toString()).getBytes("UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(form);
					out.close();
					status = conn.getResponseCode();
					// getInputStream throws on error statuses, so the bodies of 4xx and 5xx
					// replies are read from the error stream.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? null : new String(NetworkUtils.readAll(in), "UTF-8");
				} catch (Exception e) {
					error = e;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Checked after the exchange, so a cancel that arrives during it still stops the
				// handler.
				if (handle.isCancelled()) {
					return;
				}
				if (error == null && status >= 200 && status < 300) {
					// Response headers are not passed on; the handler always gets null.
					handler.onSuccess(status, null, body);
				} else {
					handler.onFailure(status, null, body, error);
				}
			}
		}));
		return handle;
	}
}
