/*
 * Posts to Weibo through the SDK's StatusesAPI, using the token stored by AccessTokenKeeper.
 * shareContent posts text with update, and shareImage posts text with a bitmap through upload;
 * each reports needLogin instead when no valid token is stored. StatusesListener turns the server
 * reply or exception into shareSuccess or shareFailure on the IShareListener.
 */
package com.vr2.myshare.sina;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.vr2.myshare.view.IShareListener;
import com.vr2.myshare.view.IShareMessage;

public class SinaShareMessage implements IShareMessage {

    /**
     * 用于发送微博的API
     */
    private StatusesAPI mStatusesAPI;


    @Override
    public void shareContent(Context context, String title, String content, IShareListener listener) {
        // 读取已保存的 Token 信息
        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(context);
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
            // Built from the first valid token seen and reused afterwards; only shareContent's
            // login branch clears it.
            if (mStatusesAPI == null) {
                mStatusesAPI = new StatusesAPI(mAccessToken);
            }
            mStatusesAPI.update(content, null, null, new StatusesListener(listener));
        } else {
            // No valid token is stored. The caller is expected to log in and call again, with a new
            // API for the new token; listener must be non-null here.
            mStatusesAPI = null;
            listener.needLogin();
        }
    }

    /**
     * 采用该方法分享带图片的微博
     */
    @Override
    public void shareImage(Context context, String title, String content, Bitmap bitmap, IShareListener listener) {
        // 读取已保存的 Token 信息
        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(context);
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
            if (mStatusesAPI == null) {
                mStatusesAPI = new StatusesAPI(mAccessToken);
            }
            mStatusesAPI.upload(content, bitmap, null, null, new StatusesListener(listener));
        } else {
            listener.needLogin();
        }
    }

    /**
     * Wraps a possibly null IShareListener; every callback checks it for null.
     */
    private class StatusesListener implements RequestListener {

        private IShareListener listener;

        public StatusesListener(IShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                // Success is recognized only by a reply that starts with a created_at JSON field.
                // Any other non-empty reply reports a generic failure, and an empty reply calls
                // neither method.
                if (response.startsWith("{\"created_at\"")) {
                    if (listener != null) {
                        listener.shareSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.shareFailure("分享失败,请重新提交...");
                    }
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            String msg = null;
            // Parses the exception message as an error reply. One specific code gets its own fixed
            // text, a missing or empty code gets a generic one, and any other code gets the parsed
            // info's toString.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            if ("20019".equals(info.error_code)) {
                msg = "您已经提交相同的信息，请稍后再分享信息...";
            } else if (info.error_code == null || "".equals(info.error_code)) {
                msg = "分享失败";
            } else {
                msg = info.toString();
            }

            if (listener != null) {
                listener.shareFailure(msg);
            }
        }

    }
}
