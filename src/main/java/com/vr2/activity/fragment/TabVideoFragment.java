/*
 * Shows the video article list: an ArticleListAdapter for ApiUtils.TYPE_ID_VIDEO drives a
 * DragListviewController. Both are built in onCreate, before any view exists. onInitView then
 * attaches the controller to the container, and the list refreshes when the tab becomes visible
 * with an empty adapter.
 */
package com.vr2.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vr2.R;
import com.vr2.abs.AbsFragment;
import com.vr2.abs.DragListviewController;
import com.vr2.activity.adapter.ArticleListAdapter;
import com.vr2.protocol.ApiUtils;

public class TabVideoFragment extends AbsFragment {

	private DragListviewController mController;
	private ArticleListAdapter mAdapter;
	private ViewGroup mContainer;

	private int typeid = ApiUtils.TYPE_ID_VIDEO;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can run before onCreate, while mAdapter is null, so the check skips
		// the refresh then. Refreshing only when empty keeps an already loaded list when the user
		// returns to this tab.
		if (isVisibleToUser && mAdapter != null && mAdapter.isEmpty()) {
			mController.requestRefresh();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new ArticleListAdapter(getActivity(), typeid);
		mAdapter.setNewRequestHandleCallback(this);
		mController = new DragListviewController(getActivity());
		mController.setLoadAdapter(mAdapter);
	}

	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.activity_container_layout, container,
				false);
	}

	@Override
	protected void onInitView(View container) {
		super.onInitView(container);
		mContainer = (ViewGroup)container.findViewById(R.id.container);
		mController.setViewGroup(mContainer, false);
	}
}
