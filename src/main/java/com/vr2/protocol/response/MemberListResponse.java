/*
 * Builds MemberListEntity objects from a JSON array of members, appending them to list in array
 * order.
 */
package com.vr2.protocol.response;

import com.vr2.abs.AbsResponse;
import com.vr2.protocol.entity.MemberListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListResponse extends AbsResponse{

	public List<MemberListEntity> list = new ArrayList<MemberListEntity>();
	
	@Override
	public void onParse(Object obj) throws JSONException {
		
		JSONArray jArray=(JSONArray)obj;
		
		for(int i=0;i<jArray.length();i++){
		
			// getJSONObject throws JSONException on a non-object element, so onParse exits with
			// only the earlier members added.
			JSONObject jObject=jArray.getJSONObject(i);
			
			MemberListEntity entity=new MemberListEntity();
			
			entity.onParse(jObject);
			
			list.add(entity);
			
		}
		
	}
	

}
