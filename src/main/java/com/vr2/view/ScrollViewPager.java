/*
 * Never scrolls by touch, and switches pages without animation.
 */
package com.vr2.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's pager: its pages are switched by the tab bar only, so a swipe doesn't take
 * it away from the checked tab.
 */
public class ScrollViewPager extends ViewPager {

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets every touch reach the page's children.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches that reach the pager itself are not consumed, so no drag can move it.
		return false;
	}

	@Override
	public void setCurrentItem(int item) {
		// Only the one-argument form is forced to jump; setCurrentItem(item, true) still animates.
		super.setCurrentItem(item, false);
	}
}
