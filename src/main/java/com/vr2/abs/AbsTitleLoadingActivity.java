/*
 * Title-bar activity whose content area holds a LoadingView, with the subclass layout placed
 * inside it. onInitView wires the retry callbacks, then inflates contentViewId into the loading
 * view and passes it to initContentView.
 */
package com.vr2.abs;

import android.view.LayoutInflater;
import android.view.View;

import com.vr2.R;
import com.vr2.view.LoadingView;

/**
 * 标题空布局 自动 读取loadingId内容
 */
public abstract class AbsTitleLoadingActivity extends AbsTitleActivity {
	protected LoadingView loadingView;

	protected abstract int contentViewId();

	protected abstract void initContentView(View v);

	protected abstract void startload();

	@Override
	protected int resContentViewId() {
		return R.layout.activity_title_loading_layout;
	}

	@Override
	protected void onInitView(View contentView) {
		initLoadingView(contentView);
		View contentLayout = LayoutInflater.from(this).inflate(contentViewId(),
				null);
		loadingView.addContentLayout(contentLayout);
		initContentView(contentLayout);
	}

	/**
	 * All three retry taps (no network, empty and message) call startload, so it can run any
	 * number of times.
	 */
	private void initLoadingView(View contentView) {
		loadingView = (LoadingView) contentView.findViewById(R.id.loading);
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
	 * These show methods do nothing until onInitView has found the loading view.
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
