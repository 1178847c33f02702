/*
 * Serializable response base; subclasses parse raw data in onParse, which may throw JSONException.
 */
package com.vr2.abs;

import java.io.Serializable;

import org.json.JSONException;

public abstract class AbsResponse implements Serializable {

	public abstract void onParse(Object data) throws JSONException;
}
