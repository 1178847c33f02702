/*
 * Collects form parameters and renders them as the URL-encoded body that HClient posts.
 */
package com.calridex.lib.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, in the order they were put.
 */
public class RequestParams {

	/**
	 * LinkedHashMap keeps the put order; putting an existing key again replaces its value but
	 * keeps its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * A null value is left out.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	/**
	 * The form body: key=value pairs, URL-encoded in UTF-8 and joined with '&amp;'.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// The separator goes before every pair but the first, so an empty map gives an
				// empty string.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java requires UTF-8 support, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
