/*
 * Stand-in for the Sina Weibo SDK's statuses API, a share service that is not rebuilt. Posting
 * is answered on the main thread in the form the real API replies: a status object for a text of
 * 1 to 140 characters, an error reply (code 20012, text too long or empty; 20019, the same text
 * again) otherwise.
 */
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

public class StatusesAPI {

    private static long nextId = 1;
    private final Oauth2AccessToken token;
    private String lastStatus;

    public StatusesAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    /**
     * lat and lon are ignored and nothing goes over the network; the Weibo API attaches them to
     * the status as its location.
     */
    public void update(String content, String lat, String lon, RequestListener listener) {
        post(content, false, listener, "statuses/update.json");
    }

    public void upload(String content, Bitmap file, String lat, String lon, RequestListener listener) {
        // The bitmap itself is never uploaded; its presence only adds a thumbnail_pic link to the
        // reply.
        post(content, file != null, listener, "statuses/upload.json");
    }

    private void post(final String content, final boolean picture, final RequestListener listener, final String request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (content == null || content.trim().isEmpty() || content.length() > 140) {
                        throw error("20012", "Text too long, please input text less than 140 characters!", request);
                    }
                    if (content.equals(lastStatus)) {
                        throw error("20019", "Repeat content!", request);
                    }
                    lastStatus = content;
                    JSONObject status = new JSONObject();
                    status.put("created_at", new java.util.Date().toString());
                    status.put("id", nextId++);
                    status.put("text", content);
                    status.put("uid", token.getUid());
                    if (picture) {
                        status.put("thumbnail_pic", "http://ww1.sinaimg.example/thumbnail/" + status.getLong("id") + ".jpg");
                    }
                    listener.onComplete(status.toString());
                } catch (WeiboException e) {
                    listener.onWeiboException(e);
                } catch (Exception e) {
                    listener.onWeiboException(new WeiboException(e.toString()));
                }
            }
        });
    }

    private static WeiboException error(String code, String text, String request) throws Exception {
        JSONObject e = new JSONObject();
        e.put("error", text);
        e.put("error_code", code);
        e.put("request", "/2/" + request);
        return new WeiboException(e.toString());
    }
}
