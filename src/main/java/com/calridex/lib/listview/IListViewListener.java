package com.calridex.lib.listview;

/**
 * Pull gestures of a DragListview.
 */
public interface IListViewListener {

	/** Pulled down at the top and released past the threshold. */
	public void onRefresh();

	/** Pulled up at the bottom and released past the threshold. */
	public void onLoadMore();

	/** The finger moved while pulling: 1 down, -1 up. */
	public void onMove(int direction);
}
