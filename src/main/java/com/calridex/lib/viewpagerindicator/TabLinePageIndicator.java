package com.calridex.lib.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles, one per page (the adapter's getPageTitle), with a line under the current
 * tab that follows the pager's scroll. A tap on a title switches the pager to its page.
 */
public class TabLinePageIndicator extends LinearLayout implements PageIndicator {

	private static final int NORMAL_COLOR = Color.rgb(0x66, 0x66, 0x66);

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int lineHeight;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int lineColor = Color.rgb(0x2e, 0x7d, 0xd7);
	private int current;
	private float offset;

	public TabLinePageIndicator(Context context) {
		this(context, null);
	}

	public TabLinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		lineHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
		linePaint.setColor(lineColor);
	}

	public void setLineIndicator(int color) {
		lineColor = color;
		linePaint.setColor(color);
		updateTabs();
	}

	@Override
	public void setViewPager(ViewPager view) {
		setViewPager(view, view.getCurrentItem());
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		viewPager = view;
		view.setOnPageChangeListener(this);
		current = initialPosition;
		notifyDataSetChanged();
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		current = item;
		offset = 0;
		if (viewPager != null) {
			viewPager.setCurrentItem(item);
		}
		updateTabs();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, pad, 0, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == current);
			tab.setTextColor(i == current ? lineColor : NORMAL_COLOR);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		float width = getWidth() / (float) getChildCount();
		float left = (current + offset) * width;
		canvas.drawRect(left, getHeight() - lineHeight, left + width, getHeight(), linePaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		current = position;
		offset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		offset = 0;
		updateTabs();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
