/*
 * Stand-in for the Tencent QQ SDK, a share service that is not rebuilt: a share is handed over
 * and answered on the main thread, onComplete when it names a target (targetUrl or an image),
 * onError otherwise.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private Tencent() {
    }

    /**
     * The app id and context are ignored and each call gives a fresh instance, unlike the QQ SDK,
     * whose instance is bound to that app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(params, listener);
    }

    private void answer(final Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (params.getString("targetUrl") != null || params.getString("imageLocalUrl") != null) {
                    listener.onComplete(params.getString("title"));
                } else {
                    listener.onError(new UiError(-6, "nothing to share"));
                }
            }
        });
    }
}
