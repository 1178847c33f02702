/*
 * Parses a JSON array into ArticleListEntity objects, one per element, appended to list in array
 * order.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.ArticleListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListByTagResponse extends AbsResponse {

	public List<ArticleListEntity> list = new ArrayList<ArticleListEntity>();

	@Override
	public void onParse(Object obj) throws JSONException {

		// obj must be a JSONArray; nothing here catches the cast or parse errors.
		JSONArray jArray = (JSONArray) obj;
		for (int i = 0; i < jArray.length(); i++) {
			// optJSONObject yields null for an element that is not an object, and that null is
			// still handed to the entity's parser.
			JSONObject jObject = jArray.optJSONObject(i);
			ArticleListEntity entity = new ArticleListEntity();
			entity.onParse(jObject);
			list.add(entity);
		}

	}

}
