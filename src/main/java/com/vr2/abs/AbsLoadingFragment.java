/*
 * Fragment counterpart of the loading activity base: the fragment view is the loading layout, and
 * the subclass layout sits inside its LoadingView. Intent data is read in onCreate, so it is ready
 * before the view is built. onInitView then wires the retry taps, each of which calls startload,
 * and inflates the content. The show methods switch states once the view exists.
 */
package com.vr2.abs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vr2.R;
import com.vr2.view.LoadingView;

public abstract class AbsLoadingFragment extends AbsFragment{

	protected LoadingView loadingView;

	protected abstract int contentViewId();

	protected abstract void initContentView(View v);

	protected abstract void startload();
	
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		readIntentData();
	}
	
	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system attaches the returned view itself.
		return inflater.inflate(R.layout.activity_title_loading_layout, container, false);
	}

	@Override
	protected void onInitView(View container) {
		super.onInitView(container);
		initLoadingView(container);
		// Inflated without a parent, since the loading view places it through addContentLayout.
		View contentView = LayoutInflater.from(getActivity()).inflate(contentViewId(),
				null);
		loadingView.addContentLayout(contentView);
		initContentView(contentView);

	}

	protected void readIntentData() {

	}

	private void initLoadingView(View container) {
		loadingView = (LoadingView) container.findViewById(R.id.loading);
		loadingView.setIClickListener(new LoadingView.IClickListener() {

			@Override
			public void clickNoNetwork() {
				startload();
			}

			@Override
			public void clickEmpty() {
				startload();
			}

			@Override
			public void clickMessage(String messageString) {
				startload();
			}
		});
	}

	protected void showLoadingView() {
		if (loadingView != null) {
			loadingView.showLoadLayout();
		}
	}

	protected void showErrorView(String message) {
		if (loadingView != null) {
			loadingView.showMessageLayout(message);
		}
	}

	protected void showEmptyView() {
		if (loadingView != null) {
			loadingView.showEmptyLayout();
		}
	}

	protected void showContentView() {
		if (loadingView != null) {
			loadingView.showContentView();
		}
	}
}
