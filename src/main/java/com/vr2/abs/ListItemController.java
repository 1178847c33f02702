package com.vr2.abs;

import android.content.Context;
import android.view.View;

/**
 * Row contract: inflate builds the view, bind fills it from one item, unbind releases it; each
 * controller is also a click listener.
 */
public interface ListItemController<T> extends View.OnClickListener {
	/**
	 * 呈现ListView中的某一个Item的外观
	 */
	public View inflate(Context context);

	/**
	 * 绑定是对于同一个要显示的对象，追加属性
	 */
	public void bind(Context context, T t, View view);

	/**
	 * 接触绑定，主要目的是对出去的数据进行内存释放
	 */
	public void unbind(Context context, View view);

}
