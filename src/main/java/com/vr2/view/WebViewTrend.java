/*
 * Wraps HTML fragments in a fixed stylesheet and shows them, reporting load progress on an
 * optional ProgressBar. loadData builds the page from the static CSS, an optional video iframe
 * rule and the entity-decoded body. initWebView registers the JavascriptInterface as
 * "imagelistner". When each page finishes, a script is injected that wires every img to openImage
 * and the type_channel element to toChannelView, which forwards to the
 * JavascriptInterfaceCallback. Tapped links open in WebViewActivity instead of this view.
 * clearWebViewCache deletes the cache directory that initWebView configures.
 */
package com.vr2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calridex.lib.utils.NetworkUtils;
import com.vr2.R;
import com.vr2.activity.ImageViewerActivity;
import com.vr2.activity.WebViewActivity;
import com.vr2.utils.DisplayUtils;

import java.io.File;
import java.util.ArrayList;

public class WebViewTrend extends WebView {


    /**
     * Description WebView缓存文件
     */
    public static final String APP_CACAHE_DIRNAME = "webviewCache";

    private ProgressBar htmlprogessbar;
    /**
     * Static and shared by every instance; the static block fills it once, and loadData copies it
     * through toString for each page.
     */
    public static StringBuffer cssBuffer = new StringBuffer();
    private JavascriptInterfaceCallback callback;
    static {
        cssBuffer.append("<style type='text/css'>");
        cssBuffer.append("body {");
        cssBuffer.append("font-size: 14px;");
        cssBuffer.append("padding: 0px;");
        cssBuffer.append("margin: 0px;");
        cssBuffer.append("}");
        cssBuffer.append("ul, li, ol {");
        cssBuffer.append("list-style: none;");
        cssBuffer.append("list-style-type: none;");
        cssBuffer.append("}");
        cssBuffer.append("ul li {");
        cssBuffer.append("border-bottom: 1px dashed #ddd;");
        cssBuffer.append("padding: 1px 0;");
        cssBuffer.append("}");
        cssBuffer.append("img {");
        cssBuffer.append("width:100%!important;");
        cssBuffer.append("height:auto!important;");
        cssBuffer.append("}");
        cssBuffer.append("iframe {");
        cssBuffer.append("width:100%!important;");
        cssBuffer.append("height:300px!important;");
        cssBuffer.append("}");
        cssBuffer.append(".body_source{");
        cssBuffer.append("line-height: 120%;");
        cssBuffer.append("color: #F00;");
        cssBuffer.append("font-size: 14px;");
        cssBuffer.append("}");
        cssBuffer.append("</style>");
    }

    public WebViewTrend(Context context) {
        super(context);
        initWebView(context);
    }

    public WebViewTrend(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public WebViewTrend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }


    public void setJavascriptInterfaceCallback(JavascriptInterfaceCallback callback) {
        this.callback = callback;
    }

    public void setProgressBar(ProgressBar bar) {
        this.htmlprogessbar = bar;
    }

    // html需要过滤的字段
    private String filterData(String oldStr) {
        // &amp; is decoded last so only one level is undone: "&amp;lt;" becomes "&lt;", not "<".
        // The patterns hold no regex metacharacters, so replaceAll matches them literally.
        String newStr = oldStr.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                .replaceAll("&quot;", "\"").replaceAll("&ldquo;", "“")
                .replaceAll("&rdquo;", "”").replaceAll("&amp;", "&");
        return newStr;
    }

    /**
     * Does nothing when data is null, so the previous page stays on screen.
     */
    public void loadData(final String data, boolean isVideo) {
        if (data != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(cssBuffer.toString());

            if (isVideo) {
                int height = DisplayUtils.getDeviceHeight(getContext());
                int width = DisplayUtils.getDeviceWidth(getContext());
                // video
                buffer.append("<style type='text/css'>");
                // This second iframe rule comes after the one in cssBuffer, and both use
                // !important, so the later one wins and the iframe takes the device size.
                buffer.append("iframe {");
                buffer.append("width:" + width + "!important;");
                buffer.append("height:" + height + "px!important;");
                buffer.append("}");
                buffer.append("</style>");
            }

            buffer.append("<body>");

            buffer.append(filterData(data));

            buffer.append("</body>");

            // Loaded with a null base URL and UTF-8 encoding, so the MIME type is fixed to
            // text/html.
            loadDataWithBaseURL(null, buffer.toString(), "text/html", "utf-8", null);
        }
    }

    /*
     * 初始化WEBVIEW
     */
    private void initWebView(Context cxt) {
        // Called from every constructor, so each instance gets the same settings, bridge and
        // clients.
        final WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true); // 内容支持javascript
        settings.setBuiltInZoomControls(false); // 不显示缩放控件
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 网络连接状态
        if (NetworkUtils.isNetworkConnected(getContext())) {
            // The cache mode is chosen once, at construction: when connected, normal loading;
            // otherwise cached copies are used, even stale ones, before the network.
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true); // 数据库缓存
        settings.setAppCacheMaxSize(8 * 1024 * 1024);// 设置缓存大小(8MB)
        // The directory name is appended to the files path with no separator between them;
        // clearWebViewCache builds the same expression, so the two must stay in step.
        String cacheDirPath = getContext().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setBackgroundResource(R.color.full_transparent);

        // The name "imagelistner" must match window.imagelistner in the script injected by
        // addImageClickListner.
        addJavascriptInterface(new JavascriptInterface(cxt), "imagelistner");

        setWebChromeClient(new MyWebChromeClient());
        setWebViewClient(new MyWebViewClient());
    }

    /*
     * 清除WebView缓存
     */
    public void clearWebViewCache() {

        // WebView 缓存文件
        File appCacheDir = new File(getContext().getFilesDir()
                .getAbsolutePath() + APP_CACAHE_DIRNAME);

        // Skipped when the directory was never created.
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Depth first: a directory's children are removed before the directory itself, because a
     * directory can only be deleted once it is empty.
     */
    public void deleteFile(File file) {

        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            file.delete(); // 删除文件夹
        }
    }

    /**
     * Inner class, so it can reach the enclosing view's progress bar and context.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops this WebView from loading the URL; every link tap, whatever its
            // target, opens a new WebViewActivity.
            WebViewActivity.startActivity(getContext(), url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again at the start and end of every page, on top of
            // initWebView.
            WebSettings settings = view.getSettings();
            settings.setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            if (WebViewTrend.this.htmlprogessbar != null) {
                WebViewTrend.this.htmlprogessbar.setVisibility(View.GONE);
            }
            // The page's img nodes exist only once it has loaded.
            addImageClickListner();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebSettings settings = view.getSettings();
            settings.setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Hidden on error as well, since onProgressChanged never hides it.
            if (htmlprogessbar != null) {
                htmlprogessbar.setVisibility(GONE);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shown and updated for every value below 100; the value 100 is ignored here, and the
            // bar is hidden only by onPageFinished or onReceivedError.
            if (newProgress != 100 && WebViewTrend.this.htmlprogessbar != null) {
                WebViewTrend.this.htmlprogessbar.setVisibility(View.VISIBLE);
                WebViewTrend.this.htmlprogessbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    PointF downP = new PointF();
    PointF curP = new PointF();

    // 注入js函数监听
    public void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在执行的时候调用本地接口传递url过去；同时为频道元素添加点击回调
        loadUrl("javascript:(function(){ "
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "var imgurl='';  "
                + "for(var i=0;i<objs.length;i++)   "
                + "{    "
                + "imgurl+=objs[i].src+',';    "
                + "objs[i].onclick=(function(i)      "
                + "{  \t\t\t"
                + "return function(){        \t\t"
                + "window.imagelistner.openImage(imgurl, i);  "
                + "}    "
                + "})(i); } "
                + "var cjs = document.getElementById(\"type_channel\"); "
                + "cjs.onclick=function(){window.imagelistner.toChannelView();}  "
                + "})()");
    }

    // js通信接口
    public class JavascriptInterface {

        private Context context;

        /**
         * The context passed in by initWebView, used to start ImageViewerActivity.
         */
        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img, int pos) {
            // The script joins every img src with a trailing comma and passes the tapped image's
            // index; split drops trailing empty strings, so "a,b,c," gives [a, b, c], and a tap on
            // the second image passes pos 1.
            String[] imgs = img.split(",");
            ArrayList<String> imgsUrl = new ArrayList<String>();
            for (String string : imgs) {
                imgsUrl.add(string);
            }
            ImageViewerActivity.startActivity(context, imgsUrl, pos);
        }

        @android.webkit.JavascriptInterface
        public void toChannelView() {
            // With no callback set, channel taps do nothing.
            if (callback != null) {
                callback.toChannelAction();
            }
        }
    }

    /**
     * Set through setJavascriptInterfaceCallback to receive taps on the type_channel element.
     */
    public interface JavascriptInterfaceCallback {
        public void toChannelAction();
    }
}
