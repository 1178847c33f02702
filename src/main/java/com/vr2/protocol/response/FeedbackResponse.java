/*
 * Reads a feedback page: a total count plus a "list" array parsed into FeedbackEntity objects.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.FeedbackEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackResponse extends AbsResponse {

	public int total;
	public List<FeedbackEntity> list = new ArrayList<FeedbackEntity>();

	@Override
	public void onParse(Object obj) throws JSONException {
		// Every exception, including a wrong-typed obj, is swallowed silently, so a failed parse
		// looks like an empty result.
		try {
			JSONObject jObject = (JSONObject) obj;
			// optInt yields 0 when "total" is missing or not numeric.
			total = jObject.optInt("total");
			JSONArray jArray = jObject.optJSONArray("list");
			
			// Without a "list" array, total is still kept and list stays empty.
			if (jArray==null)
				return;
			
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject fObject = jArray.optJSONObject(i);
				FeedbackEntity entity = new FeedbackEntity();
				entity.onParse(fObject);
				list.add(entity);
			}
		} catch (Exception ex) {

		}
	}

}
