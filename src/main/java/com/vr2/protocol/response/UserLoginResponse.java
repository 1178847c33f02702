/*
 * Reads a logged-in member's details from one JSON object: the integer mid and string fields such
 * as userid and email. Missing keys give optInt's 0 or optString's default, never an exception.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginResponse extends AbsResponse {

	public int mid;
	public String mtype;
	public String userid;
	public String uname;
	public String email;
	public String sex;
	public String face;
	public String x;
	public String y;
	public String addr;

	@Override
	public void onParse(Object obj) throws JSONException {
		// The cast throws ClassCastException unless obj is a JSONObject.
		JSONObject jObject = (JSONObject) obj;
		mid = jObject.optInt("mid");
		mtype = jObject.optString("mtype");
		userid = jObject.optString("userid");
		uname = jObject.optString("uname");
		email = jObject.optString("email");
		sex = jObject.optString("sex");
		face = jObject.optString("face");
		x = jObject.optString("x");
		y = jObject.optString("y");
		addr = jObject.optString("addr");

	}

}
