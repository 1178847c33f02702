/*
 * Reads a JSON object holding three arrays, "list", "banner" and "quickmsg", and fills the
 * matching public lists in that order, one entity per element. Each entity type parses its own
 * element through its onParse.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.ArticleListEntity;
import com.vr2.protocol.entity.BannerEntity;
import com.vr2.protocol.entity.QuickMsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListResponse extends AbsResponse {

	public List<ArticleListEntity> list = new ArrayList<ArticleListEntity>();
	public List<BannerEntity> banner = new ArrayList<BannerEntity>();
	public List<QuickMsgEntity> quickmsg = new ArrayList<QuickMsgEntity>();

	@Override
	public void onParse(Object obj) throws JSONException {
		
		// obj must be a JSONObject, or the cast throws.
		JSONObject jObject=(JSONObject)obj;
		
		// optJSONArray returns null when the key is absent or not an array, so all three keys are
		// needed for the loops below to run.
		JSONArray info=jObject.optJSONArray("list");
		for(int i=0;i<info.length();i++){
			JSONObject jobj=info.optJSONObject(i);
			ArticleListEntity articleListEntity=new ArticleListEntity();
			articleListEntity.onParse(jobj);
			list.add(articleListEntity);
		}
		
		// Banners are parsed only after every article; an exception in the article loop leaves
		// banner and quickmsg empty.
		JSONArray banners=jObject.optJSONArray("banner");
		for(int i=0;i<banners.length();i++){
			JSONObject bObject=banners.optJSONObject(i);
			BannerEntity bannerEntity=new BannerEntity();
			bannerEntity.onParse(bObject);
			banner.add(bannerEntity);
		}
		
		JSONArray quickmsgs=jObject.optJSONArray("quickmsg");
		for(int i=0;i<quickmsgs.length();i++){
			JSONObject qObject=quickmsgs.optJSONObject(i);
			QuickMsgEntity quickMsgEntity=new QuickMsgEntity();
			quickMsgEntity.onParse(qObject);
			quickmsg.add(quickMsgEntity);
		}

	}

}
