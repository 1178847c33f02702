/*
 * Pager adapter base that builds every page view up front. setList replaces the data and, for each
 * item, asks the subclass for a controller that inflates a view and binds the item to it. views
 * and mList stay index-aligned, the page count equals the view count, and pages are added to or
 * removed from the pager by index.
 */
package com.vr2.abs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsPagerAdapter<T> extends PagerAdapter {
	protected List<T> mList = new ArrayList<T>();
	protected List<View> views = new ArrayList<View>();
	/**
	 * Zero until setDefaultView is called, and read only when controllers are created, so it must
	 * be set before setList to take effect.
	 */
	protected int defaultImageResId = 0;
	protected Context mContext = null;
	
	public AbsPagerAdapter(Context context){
		mContext = context;
	}
	
	public void setDefaultView(int resId) {
		defaultImageResId = resId;
	}
	
	/**
	 * list must not be null here; each controller binds only after its view has been added to
	 * views.
	 */
	public void setList(List<T> list) {
		views.clear();
		mList = list;
		for(int i = 0; i < mList.size(); i++){
			setItem(mList.get(i));
		}
		notifyDataSetChanged();
	}
	
	protected void setItem(T t){
		HeadItemController<T> controller = onNewItemController(defaultImageResId);
		View v = controller.inflate(mContext);
		views.add(v);
		controller.bind(mContext, t, v);
	}
	
	public abstract HeadItemController<T> onNewItemController(int defaultImageResId);

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView(views.get(position), 0);
		return views.get(position);
	}

}
