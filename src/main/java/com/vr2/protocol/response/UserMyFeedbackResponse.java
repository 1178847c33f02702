/*
 * Parses feedback entries from a JSON array into UserMyFeedbackEntity objects kept in list, in
 * array order.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.UserMyFeedbackEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMyFeedbackResponse extends AbsResponse {

	public List<UserMyFeedbackEntity> list = new ArrayList<UserMyFeedbackEntity>();

	@Override
	public void onParse(Object obj) throws JSONException {
		// A null obj skips parsing and leaves list empty.
		if(obj!=null){
			JSONArray jArray = (JSONArray)obj;
			for(int i=0;i<jArray.length();i++){
				// getJSONObject throws JSONException for a non-object element, keeping the entries
				// added before it.
				JSONObject jObject=jArray.getJSONObject(i);
				UserMyFeedbackEntity userMyFeedbackEntity=new UserMyFeedbackEntity();
				userMyFeedbackEntity.onParse(jObject);
				list.add(userMyFeedbackEntity);
			}
		}
	}

}
