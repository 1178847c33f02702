/*
 * Shows a mall-type article: its title, description, price, cover image and HTML body. The id
 * comes from the intent, and startload requests the article. The callback passes the result to
 * reflashView, which stores it in info and calls showDataView to fill the views. showDataView also
 * saves article.source in url, which the detail_url_btn handler opens in a WebViewActivity.
 * Sharing needs a positive id and loaded info.
 */
package com.vr2.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calridex.lib.imageview.SmartImageView;
import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.IntentUtils;
import com.calridex.lib.utils.StringUtils;
import com.vr2.R;
import com.vr2.abs.AbsLoadingActivity;
import com.vr2.account.utils.AccountManager;
import com.vr2.myshare.view.SharePopupView;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.action.ArticleShowAction;
import com.vr2.protocol.entity.ArticleEntity;
import com.vr2.protocol.response.ArticleShowResponse;
import com.vr2.view.WebViewTrend;

import org.apache.http.message.BasicNameValuePair;

public class ArticleMallDetailActivity extends AbsLoadingActivity {

	private WebViewTrend webView;
	private TextView titleView;
	private TextView desView;
	private TextView priceView;
	private SmartImageView faceView;
	
	private ProgressBar htmlprogessbar;
	private ArticleShowResponse info;
	
	public static final String EXTAR_AID = "aid";
	/**
	 * Stays 0 when the extra is missing or not numeric, and doShare then refuses to run.
	 */
	private int aid = 0;
	/**
	 * Null until showDataView copies article.source into it.
	 */
	private String url;

	public static void startActivity(Context context, int aid) {
		BasicNameValuePair parm = new BasicNameValuePair(EXTAR_AID,
				String.valueOf(aid));
		IntentUtils.start_activity(context, ArticleMallDetailActivity.class, parm);
	}

	@Override
	protected void readIntentData() {
		super.readIntentData();
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// A null or non-numeric extra makes parseInt throw. The exception is swallowed and
				// aid keeps 0.
				this.aid = Integer.parseInt(intent.getStringExtra(EXTAR_AID));
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void setLoadingContentView() {
		setContentView(R.layout.activity_detail_layout);
	}

	@Override
	protected int contentViewId() {
		return R.layout.activity_detail_content_mall_layout;
	}

	@Override
	protected void initContentView(View view) {
		desView = (TextView) this.findViewById(R.id.article_des);
		titleView = (TextView) this.findViewById(R.id.article_title);
		faceView = (SmartImageView) this.findViewById(R.id.article_face);
		priceView = (TextView) this.findViewById(R.id.article_price);
		initWebView(view);
		// Only back, share and the source-link button are wired to onClick here.
		setClickable(
				this,
				R.id.head_back_btn,
				R.id.article_share_btn,
				R.id.detail_url_btn);
		startload();
	}

	/**
	 * 初始化Webview
	 * @param view
	 */
	private void initWebView(View view) {

		htmlprogessbar = (ProgressBar) this.findViewById(R.id.htmlprogessbar);
		webView = (WebViewTrend) this.findViewById(R.id.detail_webview);
		webView.setProgressBar(htmlprogessbar);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.detail_url_btn:
				// Opens the stored source url.
				WebViewActivity.startActivity(this, this.url);
				break;
			case R.id.head_back_btn:
				this.finish();
				break;
			case R.id.article_share_btn:
				this.doShare(v);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 
	 * @Description: 分享
	 */
	private void doShare(View v) {
		if ((this.aid > 0) && (this.info != null)) {
			SharePopupView popupView = new SharePopupView(this, 0);
			popupView.setActivity(this);
			popupView.setShareTitle(this.info.article.title);
			popupView.setShareContent(this.info.article.description);
			popupView.setShareUrl(this.info.article.arcurl);
			popupView
					.setSharePopupViewListener(new SharePopupView.SharePopupViewListener() {

						@Override
						public void show() {
						}

						@Override
						public void dismiss() {
						}
					});
			popupView.show(v);
		}
	}
	
	@Override
	protected void startload() {
		this.showLoadingView();
		int mid = AccountManager.getInstance().getMid(this);
		ArticleShowAction action = ArticleShowAction.newInstance(this,
				this.aid, mid);
		this.onNewRequestHandle(action.request(new AHProtocol.Callback<ArticleShowResponse>() {

			@Override
			public void onCallback(int resultCode,
					AHProtocol.Response<ArticleShowResponse> response) {
				// reflashView runs only when updateLoadingView reports no error.
				if (!AProtocol.updateLoadingView(loadingView, resultCode,
						response, R.string.error_net)) {
					reflashView(response.userData);
				}
			}
		}));
	}

	private void reflashView(ArticleShowResponse response) {
		// Skips touching views when the response arrives after finish() has been called.
		if (!isFinishing()) {
			this.info = response;
			if (this.info != null) {
				showDataView();
			} else {
				showEmptyView();
			}
		}
	}

	private void showDataView() {
		ArticleEntity article = this.info.article;
		this.webView.loadData(article.body, false);
		this.desView.setText(StringUtils
				.nullStrToEmpty(article.description));
		this.titleView.setText(StringUtils.nullStrToEmpty(article.title));
		this.faceView.setImageUrl(article.litpic);
		// The currency sign is prepended before nullStrToEmpty. For example, price 99 shows as
		// "￥99".
		this.priceView.setText(StringUtils
				.nullStrToEmpty("￥"+article.price));
		// Saved for the detail_url_btn handler in onClick.
		this.url = article.source;
		this.showContentView();
	}
}
