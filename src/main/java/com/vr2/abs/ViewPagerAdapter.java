package com.vr2.abs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, each with its tab title.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private List<ViewPagerItem> list = new ArrayList<ViewPagerItem>();

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setList(List<ViewPagerItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position).fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).title;
	}
}
