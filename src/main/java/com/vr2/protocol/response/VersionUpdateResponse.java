/*
 * Reads the reply's JSON object into two public fields.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The newest version: its code, to compare with this one's, and its name.
 */
public class VersionUpdateResponse extends AbsResponse {

	public int versioncode;
	public String versionname;

	@Override
	public void onParse(Object obj) throws JSONException {
		JSONObject jObject = (JSONObject) obj;
		// optInt gives 0 and optString gives an empty string when a key is missing. The cast fails
		// if obj is not a JSONObject.
		versioncode = jObject.optInt("versioncode");
		versionname = jObject.optString("versionname");
	}
}
