/*
 * Copies a member's profile and counters from one JSON object into public fields. Every key is
 * optional, because optInt and optString supply defaults instead of throwing.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends AbsResponse {

	public int mid;
	public String uname;
	public String sex;
	public String mtype;
	public String face;
	public String x;
	public String y;
	public String addr;
	/**
	 * score, money, stownum, msgnum and diggnum are read with optInt, so a missing or non-numeric
	 * value gives 0.
	 */
	public int score;
	public int money;
	public int stownum;
	public int msgnum;
	public int diggnum;

	/**
	 * These sex labels are stored as Chinese text; onParse copies sex verbatim and does not map it
	 * to these constants.
	 */
	public static final String SEX_MALE="男";
	public static final String SEX_FEMALE="女";

	@Override
	public void onParse(Object obj) throws JSONException {
		JSONObject jObject=(JSONObject)obj;
		
	    this.mid=jObject.optInt("mid");
	    this.uname= jObject.optString("uname");
	    this.sex=jObject.optString("sex");
	    this.mtype= jObject.optString("mtype");
	    this.face=jObject.optString("face");
	    this.x= jObject.optString("x");
	    this.y=jObject.optString("y");
	    this.addr= jObject.optString("addr");
	    this.score=jObject.optInt("score");
	    this.money=jObject.optInt("money");
	    this.stownum=jObject.optInt("stownum");
	    this.msgnum=jObject.optInt("msgnum");
	    this.diggnum=jObject.optInt("diggnum");
		
	}

}
