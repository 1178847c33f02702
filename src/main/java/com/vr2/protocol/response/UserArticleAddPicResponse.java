/*
 * Reads the integer "aid" from a JSON object; a missing or non-numeric value gives 0.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserArticleAddPicResponse extends AbsResponse {

	public int aid;

	@Override
	public void onParse(Object obj) throws JSONException {
		JSONObject jObject = (JSONObject) obj;
		aid = jObject.optInt("aid");
	}

}
