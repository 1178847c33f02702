/*
 * Pager adapter that fakes endless paging: it reports 100 pages whenever the list is non-empty and
 * maps each page back to a built view by modulo. With exactly two items every view is built twice,
 * giving four distinct views, so neighbouring pages never need the same View instance. Pages are
 * attached by detaching first, because destroyItem leaves them in the pager.
 */
package com.vr2.abs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public abstract class AbsHeadAdapter<T>  extends AbsPagerAdapter<T> {

	private static final int SPECIAL_NUM = 2;
	private static final int MAX = 100;
	private int realCount;

	public AbsHeadAdapter(Context context) {
		super(context);
	}

	@Override
	public void setList(List<T> list) {
		// A null list is ignored and the previous views stay in place.
		if(list != null){
			realCount = list.size();
			views.clear();
			mList = list;
			if(realCount == SPECIAL_NUM){
				for(int i = 0; i < realCount * 2; i++){
					setItem(mList.get(i % realCount));
				}
			} else {
				for(int i = 0; i < realCount; i++){
					setItem(mList.get(i));
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public int getRealCount(){
		return realCount;
	}
	
	@Override
	public int getCount() {
		return realCount > 0? MAX: 0;
	}
	
	/**
	 * Largest multiple of the item count at or below 50, so the pager starts mid-range on item 0;
	 * for example, 3 items give 50 - 2 = 48, and 48 % 3 = 0.
	 */
	public int getStartPosition(){
		return (MAX / 2) - (MAX / 2) % getRealCount();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {

	}
	
	@Override
	public Object instantiateItem(View v, int position) {
		return realCount == SPECIAL_NUM ? 
				instantiateItemSpecial(v, position): 
				instantiateItemNormal(v, position);
	}

	private Object instantiateItemNormal(View v, int position) {
		int i = position % realCount;
		((ViewPager)v).removeView(views.get(i));
		((ViewPager)v).addView(views.get(i), 0);
		return views.get(i);
	}

	private Object instantiateItemSpecial(View v, int position) {
		// With 2 items, views holds four entries; page 51 gives 51 % 4 = 3, the second copy of
		// item 1.
		int i = position % (realCount * 2);
		((ViewPager)v).removeView(views.get(i));
		((ViewPager)v).addView(views.get(i), 0);
		return views.get(i);
	}
}
