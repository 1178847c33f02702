/*
 * Reads the member id "mid" and the "face" string from one JSON object; missing keys give defaults
 * instead of exceptions.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFaceResponse extends AbsResponse {

	public int mid;
	public String face;

	@Override
	public void onParse(Object obj) throws JSONException {

		JSONObject jObject = (JSONObject) obj;

		mid = jObject.optInt("mid");
		face = jObject.optString("face");

	}

}
