/*
 * Turns vertical drags into height changes of a header and a footer list item. onTouchEvent scales
 * each move, and pull grows the header at the top or the footer at the bottom. On lift, release
 * either starts a refresh or a load, holding the item at threshold height and calling the
 * listener, or collapses the item. refreshing and loadingMore lock their item until stopRefresh or
 * stopLoadMore collapses it again, and the enable flags gate new pulls.
 */
package com.calridex.lib.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calridex.lib.pulltoreflash.LoadingLayout;
import com.calridex.lib.pulltoreflash.internal.EmptyViewMethodAccessor;

/**
 * A ListView with pull to refresh and pull to load more: pulled down at the top past a threshold
 * it calls onRefresh, pulled up at the bottom onLoadMore, each only while enabled, until
 * stopRefresh or stopLoadMore.
 */
public class DragListview extends ListView implements EmptyViewMethodAccessor {

	/** The finger moves this many times the distance the header grows. */
	private static final float RATIO = 1.8f;
	/**
	 * The pull distance, in dp, past which a release starts a refresh or a load; the constructor
	 * converts it to pixels.
	 */
	private static final int THRESHOLD_DP = 50;

	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int threshold;
	private IListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	/**
	 * Raw Y of the previous touch event, or -1 while no gesture is being tracked.
	 */
	private float lastY = -1;

	public DragListview(Context context) {
		this(context, null);
	}

	public DragListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		// At density 2 this is 100 px.
		threshold = (int) (THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新…");
		// Added as not selectable, so taps on the pull area do not act as item clicks.
		addHeaderView(box(header), null, false);
		footer = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载…");
		addFooterView(box(footer), null, false);
	}

	/** The list item holding a header or footer, whose height is the pull distance. */
	private LinearLayout box(View content) {
		LinearLayout box = new LinearLayout(getContext());
		// The content starts at height 0, so the header and footer are hidden until pulled.
		box.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		box.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return box;
	}

	private int height(View content) {
		return content.getLayoutParams().height;
	}

	private void setHeight(View content, int height) {
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		// Heights are clamped at 0, so pushing back past the start just hides the item.
		lp.height = Math.max(0, height);
		content.setLayoutParams(lp);
	}

	public void setListViewListener(IListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// While a refresh runs the header keeps its height; stopRefresh collapses it later.
		if (!enable && !refreshing) {
			setHeight(header, 0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable && !loadingMore) {
			setHeight(footer, 0);
		}
	}

	/** A reversed list fills from the bottom, as when new pages are added above the old. */
	public void setReverse(boolean reverse) {
		setStackFromBottom(reverse);
	}

	/** Adds a header view of the given height below the refresh header. */
	public void addHeaderBody(View headview, int headHeight) {
		headview.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight));
		addHeaderView(headview);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setState(LoadingLayout.STATE_PULL);
		setHeight(header, 0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footer.setState(LoadingLayout.STATE_PULL);
		setHeight(footer, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If no down was recorded, the first move only sets the reference and yields dy 0.
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			// Dividing by RATIO: a 90 px finger move changes the height by 50 px.
			float dy = (ev.getRawY() - lastY) / RATIO;
			lastY = ev.getRawY();
			// A consumed move is not passed to ListView, so the list does not scroll while an item
			// is being pulled.
			if (pull(dy)) {
				if (listener != null && dy != 0) {
					listener.onMove(dy > 0 ? 1 : -1);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			release();
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Grows or shrinks the header at the top or the footer at the bottom; true if it did. */
	private boolean pull(float dy) {
		// The header is pulled only while the list cannot scroll further up. Once it has height it
		// follows moves both ways, while an upward move with no header height falls through to the
		// footer check or to normal scrolling.
		if (pullRefreshEnable && !refreshing && !canScrollVertically(-1) && (height(header) > 0 || dy > 0)) {
			setHeight(header, (int) (height(header) + dy));
			// The label flips to the release text once the height passes the threshold, e.g. 101
			// px against 100.
			header.setState(height(header) > threshold ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
			// Keeps the growing header row in view.
			setSelection(0);
			return true;
		}
		if (pullLoadEnable && !loadingMore && atBottom() && (height(footer) > 0 || dy < 0)) {
			// dy is negative when pulling up, so subtracting it grows the footer.
			setHeight(footer, (int) (height(footer) - dy));
			footer.setState(height(footer) > threshold ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
			setSelection(getCount() - 1);
			return true;
		}
		return false;
	}

	/** The last row is shown whole (the footer, at height 0, may not be laid out). */
	private boolean atBottom() {
		// The last child must end within the padded bottom edge and sit at one of the last two
		// positions, the footer box being the last.
		View last = getChildAt(getChildCount() - 1);
		return last != null && getLastVisiblePosition() >= getCount() - 2
				&& last.getBottom() <= getHeight() - getPaddingBottom();
	}

	private void release() {
		// Both items are checked, so a release settles each one that has height.
		if (height(header) > 0 && !refreshing) {
			if (pullRefreshEnable && height(header) > threshold) {
				refreshing = true;
				header.setState(LoadingLayout.STATE_REFRESHING);
				// The item stays open at threshold height while the listener's work runs.
				setHeight(header, threshold);
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				setHeight(header, 0);
			}
		}
		if (height(footer) > 0 && !loadingMore) {
			if (pullLoadEnable && height(footer) > threshold) {
				loadingMore = true;
				footer.setState(LoadingLayout.STATE_REFRESHING);
				setHeight(footer, threshold);
				if (listener != null) {
					listener.onLoadMore();
				}
			} else {
				setHeight(footer, 0);
			}
		}
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		// setEmptyView routes through here, so the EmptyViewMethodAccessor path and the public one
		// behave the same.
		super.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyView(View emptyView) {
		setEmptyViewInternal(emptyView);
	}
}
