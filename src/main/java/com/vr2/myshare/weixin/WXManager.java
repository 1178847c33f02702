/*
 * Sends a title, a description and either a web link or a local image path to WeChat through one
 * shared IWXAPI, which is created and registered with Constants.APP_ID on first use. The four
 * public methods only choose which of url or imagePath is kept and which scene gets it. Every one
 * of them runs through share().
 */
package com.vr2.myshare.weixin;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.vr2.myshare.tools.ToastTools;

/**
 * Singleton around one lazily created WeChat API. Each share method hands WeChat a message, to a
 * chat (session) or to Moments (timeline), and reports the outcome only as a toast.
 */
public class WXManager {

	private IWXAPI api;
	private static WXManager instance;

	private WXManager() {
	}

	public static WXManager getInstance() {
		if (instance == null) {
			instance = new WXManager();
		}
		return instance;
	}

	/**
	 * Runs before every send. The api is built once, from the first Context passed, and
	 * registerApp follows its creation so later sends use the registered app id.
	 */
	private void initApi(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
			api.registerApp(Constants.APP_ID);
		}
	}

	public void shareToWX(Activity context, String title, String content, String url, String imagePath) {
		// The link forms pass null for the image path, and the ForLocal forms pass null for the
		// url.
		share(context, title, content, url, null, WXMediaMessage.SCENE_SESSION);
	}

	public void shareToWXForLocal(Activity context, String title, String content, String url, String imagePath) {
		share(context, title, content, null, imagePath, WXMediaMessage.SCENE_SESSION);
	}

	public void shareToFriends(Activity context, String title, String content, String url, String imagePath) {
		share(context, title, content, url, null, WXMediaMessage.SCENE_TIMELINE);
	}

	public void shareToFriendsForLocal(Activity context, String title, String content, String url, String imagePath) {
		share(context, title, content, null, imagePath, WXMediaMessage.SCENE_TIMELINE);
	}

	private void share(Activity context, String title, String content, String url, String imagePath, int scene) {
		initApi(context);
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = content;
		msg.webpageUrl = url;
		msg.imagePath = imagePath;
		// The toast follows sendReq's boolean: true shows the success text and false the failure
		// text.
		if (api.sendReq(msg, scene)) {
			ToastTools.ToastMessage(context, "成功");
		} else {
			ToastTools.ToastMessage(context, "分享失败！");
		}
	}
}
