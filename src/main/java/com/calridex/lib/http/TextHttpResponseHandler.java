/*
 * A callback pair that HClient.post calls on its pool thread: onSuccess for a 2xx reply, onFailure
 * otherwise, with headers always null.
 */
package com.calridex.lib.http;

import org.apache.http.Header;

/**
 * Receives the outcome of a request with its body as text.
 */
public abstract class TextHttpResponseHandler {

	public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

	public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
