/*
 * Converts a JSON array into UserMypmEntity objects, one per element, appended to list in array
 * order.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.UserMypmEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMypmResponse extends AbsResponse{

	public List<UserMypmEntity> list = new ArrayList<UserMypmEntity>();
	
	@Override
	public void onParse(Object obj) throws JSONException {
		
		JSONArray jArray = (JSONArray) obj;

		for (int i = 0; i < jArray.length(); i++) {
			// optJSONObject returns null for a non-object element rather than throwing; that null
			// is passed to the entity.
			JSONObject jObject = jArray.optJSONObject(i);
			UserMypmEntity userMypmEntity=new UserMypmEntity();
			userMypmEntity.onParse(jObject);
			list.add(userMypmEntity);
		}
		
		
	}

}
