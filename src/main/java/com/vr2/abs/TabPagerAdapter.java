/*
 * Feeds a replaceable list of fragments to a ViewPager and reports zero pages until a list is set.
 * setLstFragment removes the old fragments from the FragmentManager before switching lists.
 */
package com.vr2.abs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fm;
	private List<Fragment> lstFragment = null;

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	@Override
	public Fragment getItem(int position) {
		return lstFragment.get(position);
	}

	@Override
	public int getCount() {
		return lstFragment == null ? 0 : lstFragment.size();
	}

	public void setLstFragment(List<Fragment> lstFragment) {
		if (this.lstFragment != null) {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment f : this.lstFragment) {
				ft.remove(f);
			}
			ft.commit();
			// Runs the removal at once so it is finished before notifyDataSetChanged rebuilds the
			// pages.
			fm.executePendingTransactions();
		}
		this.lstFragment = lstFragment;
		notifyDataSetChanged();
	}

}
