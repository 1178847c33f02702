/*
 * Stand-in for the WeChat SDK, a share service that is not rebuilt: the WeChat app is taken as
 * installed, and it takes every message that names a page or an image.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null;
            }

            @Override
            public boolean sendReq(WXMediaMessage message, int scene) {
                return message.webpageUrl != null || message.imagePath != null;
            }
        };
    }
}
