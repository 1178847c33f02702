/*
 * Converts a JSON array of article types into ArticleTypeEntity objects stored in ats, in array
 * order.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.ArticleTypeEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleTypeListResponse extends AbsResponse {

	public List<ArticleTypeEntity> ats = new ArrayList<ArticleTypeEntity>();

	@Override
	public void onParse(Object obj) throws JSONException {
		JSONArray jArray = (JSONArray) obj;
		for (int i = 0; i < jArray.length(); i++) {
			// getJSONObject throws JSONException for a non-object element, which leaves onParse;
			// entries already added stay in ats.
			JSONObject jObject = jArray.getJSONObject(i);
			ArticleTypeEntity entity = new ArticleTypeEntity();
			entity.onParse(jObject);
			ats.add(entity);
		}
	}

}
