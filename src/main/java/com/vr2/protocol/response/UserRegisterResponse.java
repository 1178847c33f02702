/*
 * Copies a member record from one JSON object into public fields, reading the same ten keys that
 * UserLoginResponse reads.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册信息
 */
public class UserRegisterResponse extends AbsResponse {

	/**
	 * mid is the only integer field; optInt gives 0 when it is absent or not numeric.
	 */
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
		// obj must be a JSONObject, or the cast throws; missing keys only yield default values.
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
