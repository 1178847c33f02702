/*
 * Shows one article in a WebView with a bottom bar for favorite, digg, comment and share.
 * startActivity puts the article id into the intent as a string, readIntentData parses it into
 * aid, and initContentView binds the views, sets up the WebView and calls startload. startload
 * fetches an ArticleShowResponse, reflashView stores it in info, and showDataView fills the icons
 * and counters and loads the article URL. The bar actions return early while info is null.
 * Favorite, digg and comment first go through LoginHelper, and both of its success callbacks lead
 * to the same action.
 */
package com.vr2.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.IntentUtils;
import com.calridex.lib.utils.NetworkUtils;
import com.calridex.lib.utils.StringUtils;
import com.vr2.R;
import com.vr2.abs.AbsLoadingActivity;
import com.vr2.account.utils.AccountManager;
import com.vr2.account.utils.LoginHelper;
import com.vr2.myshare.view.SharePopupView;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.action.ArticleDiggAction;
import com.vr2.protocol.action.ArticleShowAction;
import com.vr2.protocol.action.FeedbackAction;
import com.vr2.protocol.action.UserFavoriteAction;
import com.vr2.protocol.entity.ArticleEntity;
import com.vr2.protocol.response.ArticleDiggResponse;
import com.vr2.protocol.response.ArticleShowResponse;
import com.vr2.protocol.response.FeedbackResponse;
import com.vr2.view.popup.ArticleCommentPopupWindow;

import org.apache.http.message.BasicNameValuePair;

public class ArticleWebViewActivity extends AbsLoadingActivity {
	public static final String EXTAR_AID = "aid";
	private WebView wv;
	/**
	 * Stays 0 when the extra is missing or not a number, and doShare then returns without sharing.
	 */
	private int aid = 0;
	private ImageView favoriteView;
	private TextView hotView,commentView;
	/**
	 * Null until startload's reply arrives; doFavorite, doDigg, doComment and doShare do nothing
	 * while it is null.
	 */
	private ArticleShowResponse info;
	/**
	 * Mirrors info.article.digged and picks "add" or "del" for the next digg request.
	 */
	private boolean isDigg = false;

	public static void startActivity(Context context, int aid) {
		BasicNameValuePair param = new BasicNameValuePair(EXTAR_AID, String.valueOf(aid));
		IntentUtils.start_activity(context, ArticleWebViewActivity.class, param);
	}

	@Override
	protected void readIntentData() {
		super.readIntentData();
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// parseInt throws for a null or non-numeric extra, and the catch leaves aid at 0.
				aid = Integer.parseInt(intent.getStringExtra(EXTAR_AID));
			} catch (Exception e) {}
		}
	}

	@Override
	protected void setLoadingContentView() {
		setContentView(R.layout.activity_detail_layout);
	}
	
	@Override
	protected int contentViewId() {
		return R.layout.activity_article_webview_layout;
	}

	@Override
	protected void initContentView(View root) {
		favoriteView = (ImageView) findViewById(R.id.article_favorite_icon);
		hotView = (TextView) findViewById(R.id.article_hot_view);
		commentView = (TextView) findViewById(R.id.article_comment_view);
		initWebView(root);
		// These ids are the cases onClick handles; any other id falls to its default branch.
		setClickable(this, R.id.head_back_btn,R.id.article_favorite_icon,R.id.article_hot_icon,R.id.article_comment_icon,R.id.article_share_btn);
		// The article request starts only after the views exist, because its callback writes into
		// favoriteView, hotView, commentView and wv.
		startload();
	}


	private void initWebView(View root) {
		wv = (WebView) findViewById(R.id.webview_layout);
		WebSettings ws = wv.getSettings();
		ws.setAllowFileAccess(true);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setAppCacheEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored in the private "cache"
		// directory set just below.
		ws.setAppCacheMaxSize(8 * 1024 * 1024);
		String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		ws.setAppCachePath(appCacheDir);
		// Online, the normal cache rules apply; offline, LOAD_CACHE_ELSE_NETWORK serves cached
		// pages even when they are expired, so a page read before can still open. The mode is
		// chosen once, when the WebView is set up.
		if (NetworkUtils.isNetworkConnected(this)) {
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		ws.setPluginState(WebSettings.PluginState.ON);
		wv.setWebViewClient(new BrowseClient());
		// Downloads are handed to whatever app handles ACTION_VIEW for the URL; if no such app
		// exists, startActivity throws and the stack trace is printed instead.
		wv.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
	}

	private void doFavorite(final View v) {
		if (info == null) {
			return;
		}
		// Both onLogined and onLoginSuccess end in doFavoriteAction; onCancel leaves the favorite
		// state as it is.
		LoginHelper.checkLoginStatus(this, new LoginHelper.ILoginSuccessListener() {
			@Override
			public void onLogined() {
				onLoginSuccess();
			}

			@Override
			public void onLoginSuccess() {
				doFavoriteAction();
			}

			@Override
			public void onCancel() {
			}
		});
	}

	private void doFavoriteAction() {
		String action = null;
		// A selected icon means the article is already favorited, so the request asks for
		// "delete"; otherwise action stays null.
		if (favoriteView.isSelected()) {
			action = "delete";
		}
		int mid = AccountManager.getInstance().getMid(this);
		showTip();
		UserFavoriteAction reqAction = UserFavoriteAction.newInstance(this, mid, aid, action);
		onNewRequestHandle(reqAction.request(new AHProtocol.Callback<Void>() {
			@Override
			public void onCallback(int requestStatus, AHProtocol.Response<Void> response) {
				dismissTip();
				// When showError returns true, the method stops and the icon keeps its old state;
				// only the success path flips it in doSuccessFavoriteAction.
				if (AProtocol.showError(ArticleWebViewActivity.this, requestStatus, response, R.string.error_net)) {
					return;
				}
				doSuccessFavoriteAction();
			}
		}));
	}

	private void doSuccessFavoriteAction() {
		favoriteView.setSelected(!favoriteView.isSelected());
	}

	@Override
	protected void onPause() {
		wv.reload();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_btn:
			finish();
			break;
		case R.id.article_favorite_icon:
			doFavorite(v);
			break;
		case R.id.article_hot_icon:
			doDigg();
			break;
		case R.id.article_comment_icon:
			doComment(v);
			break; 
		case R.id.article_share_btn:
			doShare(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void startload() {
		showLoadingView();
		int mid = AccountManager.getInstance().getMid(this);
		ArticleShowAction action = ArticleShowAction.newInstance(this, aid,mid);
		onNewRequestHandle(action.request(new AHProtocol.Callback<ArticleShowResponse>() {
			@Override
			public void onCallback(int requestStatus, AHProtocol.Response<ArticleShowResponse> response) {
				// When updateLoadingView returns true, the method stops here and reflashView is
				// not called; otherwise the reply's userData goes to reflashView.
				if (AProtocol.updateLoadingView(loadingView, requestStatus, response, R.string.error_net)) {
					return;
				}
				reflashView(response.userData);
			}
		}));
	}

	private void reflashView(ArticleShowResponse response) {
		// A reply that arrives after finish() is dropped, so no view of a closing activity is
		// touched.
		if (isFinishing())
			return;
		info = response;
		// A reply with no userData shows the empty view and leaves info null, which keeps the bar
		// actions inactive.
		if (info != null) {
			showDataView();
		} else {
			showEmptyView();
		}
	}
	
	@Override
	public void onDestroy() {
		((ViewGroup) wv.getParent()).removeView(wv);
		// The WebView is taken out of its parent before destroy(), because WebView.destroy expects
		// a view that is no longer attached.
		wv.removeAllViews();
		wv.destroy();
		super.onDestroy();
	}
	
	private void showDataView() {
			ArticleEntity article = info.article;
			// The favorite icon and isDigg start from the reply, as in ArticleDetailActivity.
			favoriteView.setSelected(article.stowed > 0);
			isDigg = article.digged > 0;
			// The counters start from the reply's digg_count and back_count; doDiggAction and
			// reflashCommentView change them later.
			hotView.setText(String.valueOf(article.digg_count));
			commentView.setText(String.valueOf(article.back_count));
			// A null arcurl is passed through nullStrToEmpty before loadUrl.
			wv.loadUrl(StringUtils.nullStrToEmpty(article.arcurl));
			showContentView();
	}


	private void doDigg() {
		if (info == null) {
			return;
		}
		LoginHelper.checkLoginStatus(this, new LoginHelper.ILoginSuccessListener() {
			@Override
			public void onLogined() {
				onLoginSuccess();
			}

			@Override
			public void onLoginSuccess() {
				doDiggAction();
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * isDigg follows the reply's digged, so the first tap sends "del" for an article already
	 * digged.
	 */
	protected void doDiggAction() {
		String action;
		if (isDigg) {
			action = "del";
		} else {
			action = "add";
		}
		showTip();
		int mid = AccountManager.getInstance().getMid(this);
		ArticleDiggAction arAction = ArticleDiggAction.newInstance(this, aid, mid, 0, action);
		onNewRequestHandle(arAction.request(new AHProtocol.Callback<ArticleDiggResponse>() {
			@Override
			public void onCallback(int resultCode, AHProtocol.Response<ArticleDiggResponse> response) {
				dismissTip();
				if (AProtocol.showError(ArticleWebViewActivity.this, resultCode, response, R.string.error_net)) {
					return;
				}
				// The count changes only after the server accepted the request. Example:
				// digg_count 12 with isDigg false sends "add", then sets digged to 1 and isDigg to
				// true and shows 13; the next tap sends "del" and goes back to 12.
				if (isDigg) {
					isDigg = false;
					info.article.digged = 0;
					info.article.digg_count = info.article.digg_count - 1;
					hotView.setText(String.valueOf(info.article.digg_count));
				} else {
					isDigg = true;
					info.article.digged = 1;
					info.article.digg_count = info.article.digg_count + 1;
					hotView.setText(String.valueOf(info.article.digg_count));
				}
			}
		}));
	}

	private void doShare(View v) {
		// Sharing needs both a positive aid and a loaded article, because the title, description
		// and arcurl come from info.article.
		if (aid <= 0 || info == null) {
			return;
		}
		SharePopupView popupView = new SharePopupView(this, 0);
		popupView.setActivity(this);
		popupView.setShareTitle(info.article.title);
		popupView.setShareContent(info.article.description);
		popupView.setShareUrl(info.article.arcurl);
		popupView.setSharePopupViewListener(new SharePopupView.SharePopupViewListener() {
			@Override
			public void show() {
			}

			@Override
			public void dismiss() {
			}
		});
		popupView.show(v);
	}

	private void doComment(final View v) {
		if (info == null) {
			return;
		}
		LoginHelper.checkLoginStatus(this, new LoginHelper.ILoginSuccessListener() {
			@Override
			public void onLogined() {
				onLoginSuccess();
			}

			@Override
			public void onLoginSuccess() {
				// The comment popup opens only after the login check, and it gets aid and the
				// tapped view as its anchor.
				doCommentDialog(v);
			}

			@Override
			public void onCancel() {
			}
		});
	}
	
	private void doCommentDialog(View v) {
		ArticleCommentPopupWindow popupWindow = new ArticleCommentPopupWindow(this, aid);
		popupWindow.setCallbackListener(new ArticleCommentPopupWindow.CallbackListener() {
			@Override
			public void commentSuccess() {
				// After a comment is posted, the count is fetched again from the server instead of
				// being raised locally.
				ArticleCommentAction();
			}
		});
		popupWindow.showWindow(v);
	}
	
	private void ArticleCommentAction() {
		FeedbackAction faction = FeedbackAction.newInstanceForList(this, aid,1);
		onNewRequestHandle(faction.request(new AHProtocol.Callback<FeedbackResponse>() {
			@Override
			public void onCallback(int requestStatus, AHProtocol.Response<FeedbackResponse> response) {
				// When showErrorMsg returns a non-empty message, the method stops here and the
				// comment counter keeps its value.
				if (!StringUtils.isNullEmpty(AProtocol.showErrorMsg(ArticleWebViewActivity.this, requestStatus, response, R.string.error_net))) {
					return;
				}
				reflashCommentView(response.userData);
			}
		}));
	}
	
	protected void reflashCommentView(FeedbackResponse response){
		if(response == null){
			return;
		}
		// The total field of the list reply becomes the displayed comment count.
		int n = response.total;
		commentView.setText(String.valueOf(n));
	}

	public class BrowseClient extends WebViewClient {
		/**
		 * Every link tapped in the page loads in this same WebView; returning true tells the
		 * WebView the URL was handled here.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
