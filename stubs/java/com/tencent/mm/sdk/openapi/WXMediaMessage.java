/*
 * Stand-in for the WeChat SDK: a message to share, a web page or a local image.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public static final int SCENE_SESSION = 0;
    public static final int SCENE_TIMELINE = 1;

    public String title;
    public String description;
    public String webpageUrl;
    public String imagePath;
}
