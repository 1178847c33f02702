/*
 * Copies a member's profile from one JSON object into public fields: the integer mid and the
 * strings sex, uname, mtype, face, x, y and addr.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEditMessResponse extends AbsResponse {

	public int mid;
	public String sex;
	public String uname;
	public String mtype;
	public String face;
	public String x;
	public String y;
	public String addr;

	@Override
	public void onParse(Object obj) throws JSONException {
		JSONObject jObject = (JSONObject) obj;
		// optInt and optString return defaults for missing keys, so an incomplete object still
		// parses without throwing.
		mid = jObject.optInt("mid");
		sex = jObject.optString("sex");
		uname = jObject.optString("uname");
		mtype = jObject.optString("mtype");
		face = jObject.optString("face");
		x = jObject.optString("x");
		y = jObject.optString("y");
		addr = jObject.optString("addr");

	}

}
