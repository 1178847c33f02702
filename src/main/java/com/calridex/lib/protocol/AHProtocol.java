/*
 * A subclass fills params through subPutHeads and subPutParams. request then checks the network,
 * copies the params into a form body and a cache key, and hands both to RequestCacheTools with an
 * HClient callback. The reply's status and body are parsed into a Response, and deliver posts it
 * to the main thread, dropping it if the handle has left its array. Subclasses supply onParse and
 * may override the caching and handleResponseMessage hooks.
 */
package com.calridex.lib.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.calridex.lib.http.RequestParams;
import com.calridex.lib.utils.NetworkUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One API request: a POST of its params to a full URL, answered with the envelope
 * {"ret":int,"msg":String,"data":object|array}. The callback runs on the main thread with code
 * 0 when a reply was read (ret and msg in the response, data parsed by onParse into userData
 * when ret is 0), 1 without network, 2 on a network or HTTP error, 3 when the reply can't be
 * parsed.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class AHProtocol<T> implements IRequest {

	public static final int CODE_DONE = 0;
	public static final int CODE_NO_NETWORK = 1;
	public static final int CODE_NETWORK_ERROR = 2;
	public static final int CODE_PARSE_ERROR = 3;

	public interface Callback<T> {
		void onCallback(int code, Response<T> response);
	}

	public static class Response<T> {
		/**
		 * Stays -1 unless a reply envelope was read; a missing ret also reads as -1.
		 */
		public int ret = -1;
		public String msg;
		public T userData;

		public Response() {
		}
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Context context;
	private final String apiName;
	// TreeMap sorts params by key, so the same params give the same cache key in whatever order
	// they were added.
	private final Map<String, String> params = new TreeMap<String, String>();

	public AHProtocol(Context context, String apiName) {
		this.context = context;
		this.apiName = apiName;
	}

	/**
	 * A null value is left out of the request.
	 */
	protected void addParam(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	protected void addParam(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	protected void subPutHeads() {
	}

	protected void subPutParams() {
	}

	protected abstract T onParse(Object jsonOrArrayObject) throws JSONException;

	/**
	 * Returns true to have the response delivered to the callback; false when it was handled here.
	 */
	protected boolean handleResponseMessage(Callback callback, Response<T> res) {
		return true;
	}

	protected boolean isUseCache() {
		return false;
	}

	/**
	 * How long, in ms, a cached reply stays good; 1000 or less means no cache.
	 */
	protected int getCacheTime() {
		return 0;
	}

	@Override
	public SparseArray<IRequestHandle> request(final Callback callback) {
		if (!NetworkUtils.isNetworkConnected(context)) {
			// No handles are passed, so cancellation cannot suppress this delivery; the empty
			// array returned has nothing to cancel.
			deliver(null, callback, CODE_NO_NETWORK, new Response<T>());
			return new SparseArray<IRequestHandle>(1);
		}
		subPutHeads();
		subPutParams();
		RequestParams requestParams = new RequestParams();
		// For apiName u with params b=2 and a=1, the key is u?a=1&b=2& with a trailing ampersand.
		StringBuilder urlKey = new StringBuilder(apiName).append('?');
		for (Map.Entry<String, String> e : params.entrySet()) {
			requestParams.put(e.getKey(), e.getValue());
			// actime and actoken change with every request, so they stay out of the cache key
			if (!"actime".equals(e.getKey()) && !"actoken".equals(e.getKey())) {
				urlKey.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		// The one-element array lets the callback reach the handles, which exist only once
		// RequestCacheTools returns.
		final SparseArray<IRequestHandle>[] holder = new SparseArray[1];
		holder[0] = RequestCacheTools.request(context, isUseCache(), apiName, urlKey.toString(), null,
				requestParams, getCacheTime(), new HClient.ReqCallback() {
					@Override
					public void response(int statusCode, String responseString) {
						Response<T> response = new Response<T>();
						int code = parse(statusCode, responseString, response);
						deliver(holder, callback, code, response);
					}
				});
		return holder[0];
	}

	private int parse(int statusCode, String body, Response<T> response) {
		// A non-2xx status or a missing body is a network error, including the status 0 HClient
		// reports for I/O failures.
		if (statusCode < 200 || statusCode >= 300 || body == null) {
			return CODE_NETWORK_ERROR;
		}
		try {
			Object json = new JSONTokener(body.trim()).nextValue();
			if (!(json instanceof JSONObject)) {
				return CODE_PARSE_ERROR;
			}
			JSONObject envelope = (JSONObject) json;
			response.ret = envelope.optInt("ret", -1);
			response.msg = envelope.optString("msg");
			if (response.ret == 0) {
				// optString turns an object or array into its JSON text, which is parsed again
				// here. Missing or scalar data reaches onParse as null.
				String data = envelope.optString("data").trim();
				Object dataObj = null;
				if (data.startsWith("{") || data.startsWith("[")) {
					dataObj = new JSONTokener(data).nextValue();
				}
				response.userData = onParse(dataObj);
			}
			// A nonzero ret still counts as done; the caller reads ret and msg from the response.
			return CODE_DONE;
		} catch (Exception e) {
			// Any exception, including one thrown by onParse, becomes a parse error.
			return CODE_PARSE_ERROR;
		}
	}

	/**
	 * Runs the callback on the main thread, unless the request was cancelled meanwhile (a
	 * cancelled request's handle is taken out of its array).
	 */
	private void deliver(final SparseArray<IRequestHandle>[] handles, final Callback callback, final int code,
			final Response<T> response) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (callback == null || (handles != null && handles[0].get(RequestCacheTools.HANDLE_KEY) == null)) {
					return;
				}
				// Only successful reads pass through handleResponseMessage; error codes always
				// reach the callback.
				if (code != CODE_DONE || handleResponseMessage(callback, response)) {
					callback.onCallback(code, response);
				}
			}
		});
	}
}
