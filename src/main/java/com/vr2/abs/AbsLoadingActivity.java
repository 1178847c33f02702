/*
 * Activity base that shows subclass content inside a LoadingView, which switches between loading,
 * message, empty and content layouts. initView sets the loading layout, lets the subclass read
 * intent data and wires the loading view, then inflates the subclass layout into it and hands it
 * to initContentView. Retry taps on the no-network, empty and message states all call startload.
 */
package com.vr2.abs;

import android.view.LayoutInflater;
import android.view.View;

import com.vr2.R;
import com.vr2.view.LoadingView;

/**
 * 标题空布局 自动 读取loadingId内容
 */
public abstract class AbsLoadingActivity extends AbsActivity {
	protected LoadingView loadingView;

	protected abstract int contentViewId();

	protected abstract void initContentView(View v);

	protected abstract void startload();

	protected void setLoadingContentView() {
		setContentView(R.layout.activity_title_loading_layout);
	}

	@Override
	protected void initView() {
		// The loading layout must be set before initLoadingView looks up the loading view inside
		// it.
		setLoadingContentView();
		readIntentData();
		initLoadingView();
		View contentView = LayoutInflater.from(this).inflate(contentViewId(),
				null);
		loadingView.addContentLayout(contentView);
		initContentView(contentView);

	}

	protected void readIntentData() {

	}

	protected void initLoadingView() {
		loadingView = (LoadingView) findViewById(R.id.loading);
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

	/**
	 * These show methods do nothing until initView has found the loading view.
	 */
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
