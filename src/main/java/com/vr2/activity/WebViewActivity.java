/*
 * Full-screen browser for the URL passed in the EXTRA_URL intent extra. Clicked links stay inside
 * the WebView except those starting with "scheme:", which, like downloads, go to an external
 * ACTION_VIEW activity. Page progress drives a progress bar, and four toolbar rows close, reload,
 * go back or go forward.
 */
package com.vr2.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calridex.lib.utils.IntentUtils;
import com.calridex.lib.utils.NetworkUtils;
import com.vr2.R;
import com.vr2.abs.AbsActivity;

import org.apache.http.message.BasicNameValuePair;

/**
 * @category 加载网络界面
 */
public class WebViewActivity extends AbsActivity {

	/**
	 * Key under which startActivity stores the URL and readIntent reads it back.
	 */
	public final static String EXTRA_URL = "url";
	private String loadUrl;
	private ProgressBar pb;
	private WebView wv;

	public static void startActivity(Context context,String url){
		IntentUtils.start_activity(context,WebViewActivity.class,new BasicNameValuePair(EXTRA_URL,url));
	}

	private void readIntent(){
		Intent it = getIntent();
		if(it != null){
			loadUrl = it.getStringExtra(EXTRA_URL);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so loadUrl is set before any base-class setup; without an
		// intent loadUrl stays null.
		readIntent();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_webview_layout);
		pb = (ProgressBar) findViewById(R.id.htmlprogessbar);
		wv = (WebView) findViewById(R.id.webview_layout);
		WebSettings ws = wv.getSettings();
		// File access stays on, but on API 16 (JELLY_BEAN) and later, where these setters exist,
		// pages loaded from file URLs may not read other files or cross-origin content.
		ws.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ws.setAllowFileAccessFromFileURLs(false);
			ws.setAllowUniversalAccessFromFileURLs(false);
		}
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setAppCacheEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
        // 1024*1024*8 = 8388608 bytes, 8 MB of app cache, kept in the private directory returned
        // by getDir("cache").
        ws.setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        ws.setAppCachePath(appCachePath);

        // Connectivity is checked once here: when offline, the WebView prefers cached pages even
        // if stale and only then goes to the network.
        if(NetworkUtils.isNetworkConnected(this)){
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        ws.setPluginState(WebSettings.PluginState.ON);
		wv.setWebViewClient(new BrowseClient());
		// Downloads are handed to whatever app handles ACTION_VIEW for the URL; a failure such as
		// no matching app is printed and ignored.
		wv.setDownloadListener(new DownloadListener() {
			@Override
            public void onDownloadStart(String url, String userAgent,
			                            String contentDisposition, String mimetype, long contentLength) {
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
			@Override
            public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; e.g. 40 shows it filled to 40.
				if (newProgress >= 100) {
					hideProgress();
				} else {
					showProgress(newProgress);
				}
				//获取web page焦点
				wv.requestFocus();
			}
		});
		wv.loadUrl(loadUrl);
        setClickable(this,R.id.webview_stop_layout);
        setClickable(this,R.id.webview_refresh_layout);
        setClickable(this,R.id.webview_back_layout);
        setClickable(this,R.id.webview_arrow_layout);
	}

	public class BrowseClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only URLs starting with "scheme:" leave the WebView; every other URL is loaded again
			// in this same view.
			if (url.startsWith("scheme:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				WebViewActivity.this.startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			// Returning true for all URLs means the WebView never loads a clicked link by itself;
			// the branches above do.
			return true;
		}
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.webview_stop_layout:
                finish();
                break;
            case R.id.webview_refresh_layout:
                wv.reload();
                break;
            case R.id.webview_back_layout:
                // Back and forward move only when the history allows; otherwise the tap does
                // nothing.
                if(wv.canGoBack()){
                    wv.goBack();
                }
                break;
            case R.id.webview_arrow_layout:
                if(wv.canGoForward()){
                    wv.goForward();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity and resumed after it in onResume.
        wv.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wv.onResume();
    }

    private void showProgress(int newProgress) {
		// Both helpers skip work when the progress bar was not found in the layout.
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(newProgress);
		}
	}

	private void hideProgress() {
		if (pb != null) {
			pb.setVisibility(View.GONE);
		}
	}
}
