/*
 * Wraps the Tencent QQ SDK to share to QQ and Qzone from an activity. One shared QQManager holds
 * one Tencent object, created on the first share call from AppConstants.APP_ID and that call's
 * context. Each share method fills a Bundle with SDK keys and hands it to the SDK. Its listener
 * answers error, completion and cancel with a short toast, and also logs the error code on error.
 */
package com.vr2.myshare.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.vr2.myshare.tools.ToastTools;

import java.util.ArrayList;

public class QQManager {

	private Tencent mTencent;
	/**
	 * Created lazily on the first getInstance call, with no locking.
	 */
	private static QQManager instance;
	
	private QQManager(){
		
	}
	
	public static QQManager getInstance() {
		if(instance == null) {
			instance = new QQManager();
		}
		return instance;
	}
	
	/**
	 * Only the first context passed in is used; later calls keep the existing Tencent object.
	 */
	private void initTencent(Context context) {
		if(mTencent == null) {
			mTencent = Tencent.createInstance(AppConstants.APP_ID, context);
		}
	}
	
	public void shareToQQ(Activity context, String title, String content, String url, String localUrl) {
		initTencent(context);
		
		// Kept for the listener, which toasts on this same activity once the SDK reports back.
		final Activity activityTemp = context;
		Bundle params = new Bundle();
		// req_type 1: default (image and text) share
		params.putInt("req_type", 1);  
		params.putString("title", title);
		params.putString("summary",  content);
		params.putString("targetUrl",  url);
		// The image key is added only for a non-null, non-empty path, so a share with no image
		// still sends title, summary and link.
		if(localUrl != null && !"".equals(localUrl))	{
			params.putString("imageUrl", localUrl);	
		}
		params.putString("appName",  context.getPackageName());
		mTencent.shareToQQ(context, params, new IUiListener() {
			@Override
			public void onError(UiError error) {
				Log.i(QQManager.class.getSimpleName(), "errorCode:" + error.errorCode);
				ToastTools.ToastMessage(activityTemp, "分享失败！");
			}
			
			@Override
			public void onComplete(Object response) {
				ToastTools.ToastMessage(activityTemp, "成功");
			}
			
			@Override
			public void onCancel() {
				ToastTools.ToastMessage(activityTemp, "取消");
			}
		});
	}

	/**
	 * Same flow as shareToQQ, but with req_type 5 and the path under imageLocalUrl, again added
	 * only when it is non-empty.
	 */
	public void shareToQQImage(Activity context, String title, String content, String url, String localFile) {
		initTencent(context);
		
		Bundle params = new Bundle();
		final Activity activityTemp = context;
		
		// req_type 5: image-only share
		params.putInt("req_type", 5);  
		params.putString("title", title);
		params.putString("summary",  content);
		params.putString("targetUrl",  url);
		if(localFile!= null&&!"".equals(localFile)){
			params.putString("imageLocalUrl", localFile);
		}
		params.putString("appName",  context.getPackageName());
		mTencent.shareToQQ(context, params, new IUiListener() {
			@Override
			public void onError(UiError error) {
				Log.i(QQManager.class.getSimpleName(), "errorCode:" + error.errorCode);
				ToastTools.ToastMessage(activityTemp, "分享失败！");
			}

			@Override
			public void onComplete(Object response) {
				ToastTools.ToastMessage(activityTemp, "成功");
			}

			@Override
			public void onCancel() {
				ToastTools.ToastMessage(activityTemp, "取消");
			}
		});
	}
	
	/**
	 * Qzone takes its images as a string list under imageUrl.
	 */
	public void shareToQzone(Activity context, String title, String content, String url, String localUrl) {
		initTencent(context);
		
		Bundle params = new Bundle();
		final Activity activityTemp = context;
		
		params.putInt("req_type", 1);  
		params.putString("title", title);
		params.putString("summary",  content);
		params.putString("targetUrl",  url);
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Added without a check, so the list always holds exactly one entry, which may be null or
		// empty.
		imageUrls.add(localUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		mTencent.shareToQzone(context, params, new IUiListener() {
			@Override
			public void onError(UiError error) {
				Log.i(QQManager.class.getSimpleName(), "errorCode:" + error.errorCode);
				ToastTools.ToastMessage(activityTemp, "分享失败！");
			}
			
			@Override
			public void onComplete(Object response) {
				ToastTools.ToastMessage(activityTemp, "成功");
			}
			
			@Override
			public void onCancel() {
				ToastTools.ToastMessage(activityTemp, "取消");
			}
		});
	}
	
	/**
	 * Builds the same bundle as shareToQzone, plus cflag set to 1.
	 */
	public void shareToQzoneImage(Activity context, String title, String content, String url, String localUrl) {
		initTencent(context);
		
		Bundle params = new Bundle();
		final Activity activityTemp = context;
		
		params.putInt("req_type", 1);  
		params.putString("title", title);
		params.putString("summary",  content);
		params.putString("targetUrl",  url);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(localUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);
		mTencent.shareToQzone(context, params, new IUiListener() {
			@Override
			public void onError(UiError error) {
				Log.i(QQManager.class.getSimpleName(), "errorCode:" + error.errorCode);
				ToastTools.ToastMessage(activityTemp, "分享失败！");
			}
			
			@Override
			public void onComplete(Object response) {
				ToastTools.ToastMessage(activityTemp, "成功");
			}
			
			@Override
			public void onCancel() {
				ToastTools.ToastMessage(activityTemp, "取消");
			}
		});
	}
}
