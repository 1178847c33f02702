/*
 * Carries no data: onParse reads nothing from the response.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;

import org.json.JSONException;

public class UserFavoriteResponse extends AbsResponse{

	@Override
	public void onParse(Object obj) throws JSONException {
	}

}
