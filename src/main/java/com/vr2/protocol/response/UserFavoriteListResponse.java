/*
 * Parses a JSON array of favorites into UserFavoriteListEntity objects held in list, one per
 * element, in array order.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.UserFavoriteListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFavoriteListResponse extends AbsResponse{

	public List<UserFavoriteListEntity> list = new ArrayList<UserFavoriteListEntity>();
	
	@Override
	public void onParse(Object obj) throws JSONException {
		
		// A null obj passes the cast but fails at length(); any other non-array type fails at the
		// cast.
		JSONArray jArray = (JSONArray) obj;

		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.optJSONObject(i);
			UserFavoriteListEntity userFavoriteListEntity=new UserFavoriteListEntity();
			userFavoriteListEntity.onParse(jObject);
			list.add(userFavoriteListEntity);
		}
		
	}

}
