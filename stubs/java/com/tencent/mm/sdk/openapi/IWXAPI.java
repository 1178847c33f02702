/*
 * Stand-in for the WeChat SDK (a share service that can't be had here): what the app hands to
 * the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands the message to WeChat; true when it was taken. */
    boolean sendReq(WXMediaMessage message, int scene);
}
