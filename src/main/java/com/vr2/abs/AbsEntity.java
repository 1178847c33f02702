/*
 * Base for serializable models that fill themselves from a JSON object in onParse.
 */
package com.vr2.abs;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class AbsEntity implements Serializable {
	
	public abstract void onParse(JSONObject jObj);
}
