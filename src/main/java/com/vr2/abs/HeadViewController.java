/*
 * Runs a banner header made of a ViewPager fed by BannerIndexHeadAdapter, a dot indicator image
 * and a title, turning pages automatically every five seconds. onPageSelected maps the pager
 * position to a real item index, takes the indicator bitmap from a shared weak-reference cache and
 * updates the title. Touches pause auto-play until the finger lifts. getHeadView returns the
 * layout collapsed to zero size, and setAdapterData fills it, expands it to the given height and
 * starts auto-play. A tick that finds no real items hides the header again.
 */
package com.vr2.abs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calridex.lib.utils.StringUtils;
import com.vr2.R;
import com.vr2.activity.item.BannerItem;
import com.vr2.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 幻灯片效果
 */
public class HeadViewController {

	/**
	 * Delay in milliseconds between automatic page turns.
	 */
	private static final int DURATION = 5000;

	private Context context;

	private Bitmap mPointNormal;
	private Bitmap mPointSSeled;

	/**
	 * Shared by all instances; weak references let bitmaps be collected, after which the next
	 * request rebuilds and stores them again.
	 */
	public static ConcurrentHashMap<String, WeakReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, WeakReference<Bitmap>>();

	public static String getMemoryCacheKey(int realPosition, int realCount) {
		StringBuffer sb = new StringBuffer();
		// Position 2 of 5 gives the key "2#5".
		sb.append(realPosition).append("#").append(realCount);
		return sb.toString();
	}

	public static Bitmap getMemoryCacheBitmap(int pos, int realCount,
			Bitmap mPointNormal, Bitmap mPointSSeled) {
		Bitmap abm = null;
		String key = getMemoryCacheKey(pos, realCount);
		WeakReference<Bitmap> vReference = memoryCache.get(key);
		if (vReference != null) {
			abm = vReference.get();
		}
		// Built when there is no entry or its bitmap was collected, then cached under the same
		// key.
		if (abm == null) {
			abm = ImageUtils.createPageBitmap(pos, realCount, mPointNormal,
					mPointSSeled);
			memoryCache.put(key, new WeakReference<Bitmap>(abm));
		}
		return abm;
	}

	private Handler handler;
	private ViewPager viewPager;
	private BannerIndexHeadAdapter adapter;
	private View view;
	private ImageView pointView;
	private TextView titleView;

	public HeadViewController(Context context, int headHeight) {
		this.context = context;
		this.handler = new Handler();
		view = LayoutInflater.from(context).inflate(
				R.layout.include_headview_layout, null);
		mPointNormal = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.slide_def);
		mPointSSeled = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.slide_on);
		viewPager = (ViewPager) view.findViewById(R.id.head_viewpager);
		pointView = (ImageView) view.findViewById(R.id.head_point_imageview);
		titleView = (TextView) view.findViewById(R.id.head_item_layout_title);

		adapter = new BannerIndexHeadAdapter(context, headHeight);
		adapter.setDefaultView(R.drawable.loading_icon);

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// The pager position is folded onto the real items: with 3 items, position 7 gives
				// index 1.
				int realPosition = pos % adapter.getRealCount();
				Bitmap b = getMemoryCacheBitmap(realPosition,
						adapter.getRealCount(), mPointNormal, mPointSSeled);
				pointView.setImageBitmap(b);
				if (isAutoPlaying) {
					// Rescheduling on every selection restarts the countdown, so a manual swipe
					// also gets a full five seconds.
					startAutoPlay();
				}

				// Any failure reading the item or title is swallowed, so the page change itself
				// still completes.
				try {
					BannerItem item = adapter.mList.get(realPosition);
					titleView.setText(StringUtils.nullStrToEmpty(item.title));
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down and move pause auto-play, up and cancel resume it; returning false leaves
				// the touch to the pager.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					stopAutoPlay();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					startAutoPlay();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Set by startAutoPlay and cleared by stopAutoPlay; only when set does a page selection arm
	 * the next tick.
	 */
	private boolean isAutoPlaying;

	public void startAutoPlay() {
		if (adapter.getCount() > 0) {
			isAutoPlaying = true;
			// Removing the pending tick first leaves at most one scheduled, however often this is
			// called.
			handler.removeCallbacks(autoPlay);
			handler.postDelayed(autoPlay, DURATION);
		}
	}

	public void stopAutoPlay() {
		handler.removeCallbacks(autoPlay);
		isAutoPlaying = false;
	}

	private Runnable autoPlay = new Runnable() {

		@Override
		public void run() {
			if (adapter.getRealCount() > 0) {
				// With 3 real items and current item 2, 3 % 3 gives 0, so play wraps back to the
				// first page.
				int nextItem = viewPager.getCurrentItem() + 1;
				/* viewPager的最大数量 */
				nextItem = nextItem % adapter.getRealCount();
				if (nextItem >= adapter.getRealCount()) {
					nextItem = 0;
				}
				// The runnable does not repost itself; the page change fires onPageSelected, which
				// schedules the next tick. If the page does not change, no selection is reported
				// and play stops.
				viewPager.setCurrentItem(nextItem, true);
			} else {
				hideHeadView();
			}
		}
	};

	private void hideHeadView() {
		// Zero width and height plus GONE keep the header from taking any space.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, 0);
		view.setLayoutParams(param);
		view.setVisibility(View.GONE);
	}

	private void showHeadView(int headHeight) {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headHeight);
		view.setLayoutParams(param);
		view.setVisibility(View.VISIBLE);
	}

	public View getHeadView() {
		// The header stays collapsed until setAdapterData expands it.
		hideHeadView();
		return view;
	}

	public void setAdapterData(List list, int headHeight) {
		adapter.setList(list);
		// The indicator is shown only for more than one item; a single item gets just its title,
		// and no items leave both unset.
		if (adapter.getRealCount() > 1) {
			int realPosition = 0;
			Bitmap b = getMemoryCacheBitmap(realPosition, adapter.getRealCount(), mPointNormal,
					mPointSSeled);
			pointView.setImageBitmap(b);
			try {
				BannerItem item = adapter.mList.get(realPosition);
				titleView.setText(StringUtils.nullStrToEmpty(item.title));
			} catch (Exception e) {
			}
		} else {
			pointView.setImageDrawable(null);
			if (adapter.getRealCount() == 1) {
				try {
					BannerItem item = adapter.mList.get(0);
					titleView.setText(StringUtils.nullStrToEmpty(item.title));
				} catch (Exception e) {
				}
			}
		}
		// Expanded even with no items; the first auto-play tick then hides it again if the adapter
		// holds no real items.
		showHeadView(headHeight);
		adapter.notifyDataSetChanged();
		startAutoPlay();
	}
}
