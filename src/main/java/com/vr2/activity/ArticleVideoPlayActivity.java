package com.vr2.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.vr2.abs.AbsActivity;
import com.vr2.view.WebViewTrend;

/**
 * Plays a video article: its body, which holds the video, full screen in a WebViewTrend.
 */
public class ArticleVideoPlayActivity extends AbsActivity {

	public static final String EXTRA_WEB_DATA = "webData";

	public static void startActivity(Context context, String webData) {
		Intent intent = new Intent(context, ArticleVideoPlayActivity.class);
		intent.putExtra(EXTRA_WEB_DATA, webData);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WebViewTrend webView = new WebViewTrend(this);
		setContentView(webView);
		webView.loadData(getIntent().getStringExtra(EXTRA_WEB_DATA), true);
	}
}
