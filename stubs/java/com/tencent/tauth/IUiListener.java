/*
 * Stand-in for the Tencent QQ SDK (a share service that can't be had here): the outcome of a
 * share.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
