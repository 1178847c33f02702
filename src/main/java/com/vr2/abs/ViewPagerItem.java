/*
 * Pairs a tab's title with the fragment shown for it.
 */
package com.vr2.abs;

import android.support.v4.app.Fragment;

public class ViewPagerItem{
	public String title;
	public Fragment fragment;
	
	public ViewPagerItem(String title, Fragment fragment) {
		super();
		this.title = title;
		this.fragment = fragment;
	}
}
