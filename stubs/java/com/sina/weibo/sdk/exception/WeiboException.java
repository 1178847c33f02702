/*
 * Stand-in for the Sina Weibo SDK: an error, whose message is the server's error reply.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
