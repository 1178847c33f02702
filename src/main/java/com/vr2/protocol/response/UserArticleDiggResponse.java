/*
 * Parses a JSON array of articles into ArticleListEntity objects, the same entity type the article
 * list responses use.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.ArticleListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserArticleDiggResponse extends AbsResponse {

	public List<ArticleListEntity> list = new ArrayList<ArticleListEntity>();

	@Override
	public void onParse(Object obj) throws JSONException {
		JSONArray listArray=(JSONArray)obj;
		
		for (int i = 0; i < listArray.length(); i++) {
			// optJSONObject gives null for a non-object element; if the entity's onParse returns,
			// an entity is still added, so list matches the array in length.
			JSONObject jobj = listArray.optJSONObject(i);
			ArticleListEntity articleListEntity = new ArticleListEntity();
			articleListEntity.onParse(jobj);
			list.add(articleListEntity);
		}
	}

}
