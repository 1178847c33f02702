/*
 * Turns a JSON array of digg records into ArticleDiggEntity objects and appends one per element to
 * the public list, in array order. Any exception during parsing is caught and printed, so the list
 * keeps whatever was added before it.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.ArticleDiggEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDiggResponse extends AbsResponse {

	public List<ArticleDiggEntity> list = new ArrayList<ArticleDiggEntity>();

	@Override
	public void onParse(Object obj) throws JSONException {
		try {
			// A non-array obj fails this cast, and that error ends up in the catch below.
			JSONArray jArray = (JSONArray) obj;
			
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.optJSONObject(i);
				ArticleDiggEntity entity = new ArticleDiggEntity();
				entity.onParse(jObject);
				list.add(entity);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
