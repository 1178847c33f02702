package com.vr2.abs;

import android.content.Context;
import android.view.View;

/**
 * Header item contract: inflate builds its view, bind fills that view from one object.
 */
public interface HeadItemController<T> {

	public View inflate(Context context);
	
	public void bind(Context context, T t, View view);
}
