/*
 * Runs Weibo posting with a login retry. shareMessage and shareImage show a loading dialog and
 * hand the post to one shared SinaShareMessage. When it reports needLogin, doLogin starts SSO
 * authorization; once AuthListener has saved a valid token, it posts the same text, and the bitmap
 * if any, again. The login result only arrives if the launching activity passes onActivityResult
 * here, as ShareSinaActivity does. Success shows a toast and calls the caller's SinaShareListener;
 * failures only show a toast.
 */
package com.vr2.myshare.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.vr2.R;
import com.vr2.myshare.tools.ToastTools;
import com.vr2.myshare.view.IShareListener;
import com.vr2.myshare.view.LoadingDialog;

public class SinaManager {
    private static SinaManager instance;

    /** 当前授权得到的 Token */
    private Oauth2AccessToken mAccessToken;

    /** SSO 授权处理器 */
    private SsoHandler mSsoHandler;
    /**
     * Replaced, together with mSsoHandler, on every doLogin, so only the latest login receives
     * forwarded activity results.
     */
    private WeiboAuth mWeiboAuth;


    /**
     * A single poster is reused for every share, so its cached API object lives as long as this
     * manager.
     */
    private SinaShareMessage shareMessage = new SinaShareMessage();

    private SinaManager() {
    }

    public static SinaManager getInstance() {
        if (instance == null) {
            instance = new SinaManager();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mSsoHandler is null until the first doLogin, so results arriving before any login are
        // ignored.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    public void shareMessage(final Activity context, final String msg, final SinaShareListener listener) {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show("发送微博...", false);
        shareMessage.shareContent(context, "发送微博", msg, new IShareListener() {
            @Override
            public void needLogin() {
                dialog.dismiss();
                // A null bitmap tells doLogin to retry as a text post.
                doLogin(context, msg, null, listener);
            }

            @Override
            public void shareSuccess() {
                dialog.dismiss();
                ToastTools.ToastMessage(context, "发送成功");
                if (listener != null) {
                    listener.shareSuccess();
                }
            }

            @Override
            public void shareFailure(String msg) {
                dialog.dismiss();
                ToastTools.ToastMessage(context, msg);
            }
        });
    }

    public void shareImage(final Activity context, final String msg, final Bitmap bitmap, final SinaShareListener listener) {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show("发送微博...", false);
        shareMessage.shareImage(context, "发送微博", msg, bitmap, new IShareListener() {
            @Override
            public void needLogin() {
                dialog.dismiss();
                doLogin(context, msg, bitmap, listener);
            }

            @Override
            public void shareSuccess() {
                dialog.dismiss();
                ToastTools.ToastMessage(context, "发送成功");
                if (listener != null) {
                    listener.shareSuccess();
                }
            }

            @Override
            public void shareFailure(String msg) {
                dialog.dismiss();
                ToastTools.ToastMessage(context, msg);
            }
        });
    }

    private void doLogin(final Activity context, final String msg, final Bitmap bmp, final SinaShareListener listener) {
        mWeiboAuth = new WeiboAuth(context, Constants.APP_KEY, Constants.REDIRECT_URL, Constants.SCOPE);
        mSsoHandler = new SsoHandler(context, mWeiboAuth);
        mSsoHandler.authorize(new AuthListener(context, new IAuthCallback() {
            @Override
            public void authSuccess() {
                // Retries through the public methods, so the retry shows its own dialog and can
                // ask for login again if the stored token is still not valid.
                if (bmp != null) {
                    shareImage(context, msg, bmp, listener);
                } else {
                    shareMessage(context, msg, listener);
                }
            }
        }));
    }

    private interface IAuthCallback {
        void authSuccess();
    }

    /**
     * 发送成功后的监听器
     */
    public interface SinaShareListener {
        void shareSuccess();
    }

    /**
     * 微博认证授权回调类。SSO 授权时，需要在 onActivityResult 中调用 mSsoHandler.authorizeCallBack 后，该回调才会被执行。
     */
    class AuthListener implements WeiboAuthListener {

        /**
         * context is used for saving the token and for toasts; listener may be null, in which case
         * a valid login is saved without resuming a share.
         */
        private Context context;
        private IAuthCallback listener;

        public AuthListener(Context context, IAuthCallback listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a valid session is kept in mAccessToken, saved through AccessTokenKeeper (where
            // SinaShareMessage reads tokens), and resumes the share; otherwise a toast shows the
            // failure, plus the returned code when there is one, and the share is dropped.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(context, mAccessToken);
                Toast.makeText(context, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();

                if (listener != null) {
                    listener.authSuccess();
                }

            } else {
                String code = values.getString("code");
                String message = context.getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            // The cancel and exception paths only toast; the pending share is not retried.
            ToastTools.ToastMessage(context, R.string.weibosdk_demo_toast_auth_canceled);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastTools.ToastMessage(context, "Auth exception : " + e.getMessage());
        }
    }

}
