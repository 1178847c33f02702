/*
 * Stand-in for the Sina Weibo SDK: the error reply of a post, read for its "error" text and its
 * "error_code".
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class ErrorInfo {

    public String error;
    public String error_code;

    /** Both stay null when the text is not an error reply. */
    public static ErrorInfo parse(String json) {
        ErrorInfo info = new ErrorInfo();
        try {
            JSONObject reply = new JSONObject(json);
            info.error = reply.optString("error");
            info.error_code = reply.optString("error_code");
        } catch (Exception e) {
            // not an error reply
        }
        return info;
    }

    /** The failure shown to the user: the reply's text and its code. */
    @Override
    public String toString() {
        return "分享失败(" + error_code + ")：" + error;
    }
}
