/*
 * Supplies the loading screen's recommended image, its link and an exit title. showImageView shows
 * the loading view, loads the image URL saved earlier through AsyncImageLoader, and refreshes
 * article data from the server. Two request chains run. Type 36 articles are saved and give the
 * exit title. When more than 10 s have passed since filterBody last ran, type 24 articles are
 * saved, the loading article is fetched, and filterBody extracts its link and image URLs. These
 * values live in fields, are persisted with AppConfig and are read back by the constructor, so new
 * values take effect on the next call.
 */
package com.vr2.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.StringUtils;
import com.vr2.AppConfig;
import com.vr2.R;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.action.ArticleListAction;
import com.vr2.protocol.action.ArticleShowAction;
import com.vr2.protocol.entity.ArticleListEntity;
import com.vr2.protocol.response.ArticleListResponse;
import com.vr2.protocol.response.ArticleShowResponse;
import com.vr2.store.dao.ArticleManager;

import java.util.List;

public class LoadImageViewUtils {

	private static LoadImageViewUtils instance = new LoadImageViewUtils();	
	private static final long INTERVAL_TIME = 10*1000;
	/**
	 * imageTime is the time filterBody last ran. It starts at 0, so the first showImageView always
	 * fetches the article list.
	 */
	private long imageTime = 0;
	private String imageUrl = "";
	private String exitTitle = "";
	private String arcurl = "";
	private int aid = 0;

	/**
	 * Set while a background save of type 36 articles runs; responses that arrive in the meantime
	 * are dropped.
	 */
	private boolean doArticleExitTitleRunning = false;
	
	private LoadImageViewUtils(){
		imageUrl = (String)AppConfig.get("loading_imageurl", "");
		exitTitle = (String)AppConfig.get("exit_title", "");
		arcurl = (String)AppConfig.get("loading_url", "");
		aid = (Integer)AppConfig.get("loading_aid", 0);
	}
	
	public static LoadImageViewUtils G(){
		return instance;
	}
	
	public void showImageView(final Context context, final LoadImageListener listener){
		if(context==null||listener==null)return;
		listener.showLoadingView();
		// A URL found by this call's requests is only used on the next call. The recommended view
		// is shown only for non-null drawables, and it may be shown more than once because
		// AsyncImageLoader can call back repeatedly.
		if(imageUrl!=null&&!"".equals(imageUrl)){
			AsyncImageLoader.G().loadDrawable(context, imageUrl, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if(imageDrawable!=null){
						listener.showRecommendView(imageDrawable);
					}
				}
			});
		}
		doArticleExitTitleAction(context);
		// A failed request chain never reaches filterBody, so imageTime stays old and the next
		// call retries.
		if(System.currentTimeMillis()-imageTime>INTERVAL_TIME){
			doArticleListAction(context);
		}
	
	}
	
	public int getAid() {
		return aid;
	}
	public String getArcurl() {
		return arcurl;
	}

	public String getExitTitle() {
		return exitTitle;
	}
	
	public interface LoadImageListener{
		void showLoadingView();
		void showRecommendView(Drawable imageDrawable);
	}

	private void doArticleExitTitleAction(final Context context) {
		final ArticleListAction action = ArticleListAction.newInstance(context, 36, 1);
		action.request(new AHProtocol.Callback<ArticleListResponse>(){
			@Override
			public void onCallback(int errorCode,
					AHProtocol.Response<ArticleListResponse> res) {
				String result = AProtocol.showErrorMsg(context, errorCode,
						res, R.string.error_net);
				// A null or empty result from showErrorMsg is treated as success; only then is the
				// response read.
				if(StringUtils.isNullEmpty(result)){
					final ArticleListResponse ar = res.userData;
					if (ar == null)return;
					doArticleExitTitleActionResponse(context, 36 ,ar);
				}
			}
		});
	}
	
	private void doArticleExitTitleActionResponse(final Context context, final int typeid, final ArticleListResponse ar) {
		if(doArticleExitTitleRunning)return;
		doArticleExitTitleRunning = true;
		// The save and the title lookup run on a new thread; exitTitle is updated in memory and
		// persisted under exit_title.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					final List<ArticleListEntity> list = ar.list;
					ArticleManager.getInstance().saveArticles(context, typeid, list);
					exitTitle = ArticleManager.getInstance().getExitArticleTitle(context, typeid);
					AppConfig.set("exit_title", exitTitle);					
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					doArticleExitTitleRunning = false;
				}
			}}).start();
	}
	
	private void doArticleListAction(final Context context) {
		final ArticleListAction action = ArticleListAction.newInstance(context, 24, 1);
		action.request(new AHProtocol.Callback<ArticleListResponse>(){
			@Override
			public void onCallback(int errorCode,
					AHProtocol.Response<ArticleListResponse> res) {
				String result = AProtocol.showErrorMsg(context, errorCode,
						res, R.string.error_net);
				if(StringUtils.isNullEmpty(result)){
					final ArticleListResponse ar = res.userData;
					if (ar != null){
						final List<ArticleListEntity> list = ar.list;
						ArticleManager.getInstance().saveArticles(context, 24, list);
					}
					// Even without a response body, the article id is taken from what
					// ArticleManager already stored for type 24.
					long aid = ArticleManager.getInstance().getLoadingArticleId(context, 24L);
					doArticleShowAction(context, aid);
				}
			}
		});
	}

	private void doArticleShowAction(final Context context, final long maid) {
		// The in-memory aid changes before the request, but it is persisted only after a
		// successful response. The long id is cast to int.
		aid = (int)maid;
		final ArticleShowAction action = ArticleShowAction.newInstance(context, aid, 0);
		action.request(new AHProtocol.Callback<ArticleShowResponse>(){
			@Override
			public void onCallback(int errorCode,
					AHProtocol.Response<ArticleShowResponse> res) {
				String result = AProtocol.showErrorMsg(context, errorCode,
						res, R.string.error_net);
				if(StringUtils.isNullEmpty(result)){
					final ArticleShowResponse as = res.userData;
					if (as == null)return;
					filterBody(as.article.body);
					AppConfig.set("loading_aid", aid);
				}
			}
		});
	}

	/**
	 * For the first escaped anchor and the first escaped image tag, takes the text from the next
	 * "http:" up to the next "&quot;". For example, "&lt;a href=&quot;http:X&quot;" gives
	 * "http:X".
	 */
	private void filterBody(String body) {
		try{
			int apos = body.indexOf("&lt;a");
			if(apos>-1){
				String sp1 = body.substring(apos);
				int hpos = sp1.indexOf("http:");
				if(hpos>-1){
					sp1 = sp1.substring(hpos);
					// If no "&quot;" follows, indexOf returns -1 and substring throws; the catch
					// then leaves arcurl unchanged. A tag with no "http:" also leaves it
					// unchanged.
					arcurl = sp1.substring(0, sp1.indexOf("&quot;"));
					AppConfig.set("loading_url", arcurl);
				}
			}else{
				// With no anchor, arcurl is cleared in memory only; loading_url keeps its saved
				// value.
				arcurl = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			int ipos = body.indexOf("&lt;img");
			if(ipos>-1){
				String sp2 = body.substring(ipos);
				int hpos = sp2.indexOf("http:");
				if(hpos>-1){
					sp2 = sp2.substring(hpos);
					imageUrl = sp2.substring(0, sp2.indexOf("&quot;"));
					AppConfig.set("loading_imageurl", imageUrl);
				}
			}else{
				// With no image tag, imageUrl is cleared in memory only; loading_imageurl keeps
				// its saved value.
				imageUrl = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// The refresh time is recorded even when no URL was found, which starts the next 10 s
		// interval.
		imageTime = System.currentTimeMillis();
	}
}
