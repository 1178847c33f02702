/*
 * Parses one article from the "list" object and its related entries from the optional "likedata"
 * array.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.ArticleEntity;
import com.vr2.protocol.entity.ArticleLinkDataEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleShowResponse extends AbsResponse {

	public ArticleEntity article = new ArticleEntity();
	public List<ArticleLinkDataEntity> likedata = new ArrayList<ArticleLinkDataEntity>();

	@Override
	public void onParse(Object obj) throws JSONException {
		JSONObject jObject = (JSONObject) obj;

		// optJSONObject gives null when "list" is absent; that value goes to ArticleEntity.onParse
		// unchanged.
		JSONObject lObject = jObject.optJSONObject("list");
		article.onParse(lObject);

		JSONArray ldArray = jObject.optJSONArray("likedata");
		
		// Without "likedata", likedata stays empty but the parsed article is kept.
		if(ldArray==null)
			return;

		for (int i = 0; i < ldArray.length(); i++) {
			// getJSONObject throws JSONException for a non-object element, ending the loop with
			// earlier entries kept.
			JSONObject ldObject = ldArray.getJSONObject(i);
			ArticleLinkDataEntity entity = new ArticleLinkDataEntity();
			entity.onParse(ldObject);
			likedata.add(entity);
		}

	}

}
