/*
 * Stand-in for the Sina Weibo SDK's single sign-on, a sign-in service that is not rebuilt: the
 * user is taken as having agreed, and the listener gets a token bundle for a session of one day.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private final WeiboAuth auth;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.auth = auth;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", "stand-in-" + auth.getAppKey());
        values.putString("access_token", Long.toHexString(System.nanoTime()));
        values.putString("expires_in", String.valueOf(24 * 3600));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * Does nothing here, since authorize has already answered; in the SDK, the activity's
     * onActivityResult must call this for single sign-on to complete.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
