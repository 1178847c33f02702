/*
 * Drives a home list: it wraps an article list adapter for one category in a pull-to-refresh list
 * controller, optionally with a head view, and listens for the controller's completion callback.
 * On each completion it stores the adapter's latest response and either shows the no-data view or
 * hands the response to the head view. startLoad triggers a refresh, and isLoadData reports
 * whether the stored response held any content.
 */
package com.vr2.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.calridex.lib.protocol.NewRequestHandleCallback;
import com.vr2.abs.DragListviewController;
import com.vr2.protocol.response.ArticleListResponse;
import com.vr2.view.HomeHeadView;

public class HomeAdapter implements DragListviewController.ILoadAdapterListener {

	private ArticleListResponse response;

	private DragListviewController mController;

	private ArticleListAdapter adapter;
	
	/** 首页的 headView */
	private HomeHeadView headView = null;
	
	public HomeAdapter(Context mContext, int typeid, boolean hasHeadView) {
		adapter = new ArticleListAdapter(mContext, typeid);
		mController = new DragListviewController(mContext);
		mController.setPullRefreshEnable(true);
		if (hasHeadView) {
			headView = new HomeHeadView(mContext);
			mController.addHeadView(headView);
		}

		mController.setLoadAdapter(adapter, this);
	}

	public boolean isLoadData() {
		return response != null ? isData(response) : false;
	}

	public void setNewRequestHandleCallback(NewRequestHandleCallback callback) {
		adapter.setNewRequestHandleCallback(callback);
	}

	public void setViewGroup(ViewGroup layoutContainer) {
		mController.setViewGroup(layoutContainer, false);
	}

	public void startLoad() {
		mController.requestRefresh();
	}

	/**
	 * A response has data when any one of banner, list or quickmsg is non-null and non-empty; all
	 * three null or empty gives false.
	 */
	private boolean isData(ArticleListResponse response) {
		boolean isData = false;
		if (response != null) {
			if (response.banner != null && response.banner.size() > 0) {
				isData = true;
			} else if (response.list != null && response.list.size() > 0) {
				isData = true;
			} else if (response.quickmsg != null && response.quickmsg.size() > 0) {
				isData = true;
			}
		}

		return isData;
	}

	private void reflashViews(ArticleListResponse response) {
		this.response = response;
		if (!isData(response)) {
			mController.showNoDataView();
		} else {
			if (headView != null) {
				headView.setResponse(response);
			}
		}
	}

	@Override
	public void complete(int type) {
		// The type argument is not used; each completion re-reads the adapter's current response.
		reflashViews(adapter.getResponse());
	}
}
