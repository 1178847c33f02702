/*
 * Parses a JSON array into UserArticleEntity objects, one per element, kept in list in array
 * order.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.UserArticleEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserArticleCrawlerResponse extends AbsResponse {

	public List<UserArticleEntity> list = new ArrayList<UserArticleEntity>();

	@Override
	public void onParse(Object obj) throws JSONException {
		JSONArray jArray = (JSONArray)obj;
		
		for(int i=0;i<jArray.length();i++){
			// getJSONObject throws JSONException for a non-object element, stopping the loop;
			// entities added before it remain.
			JSONObject jObject=jArray.getJSONObject(i);
			UserArticleEntity userArticleEntity=new UserArticleEntity();
			userArticleEntity.onParse(jObject);
			list.add(userArticleEntity);
		}
		
	}

}
