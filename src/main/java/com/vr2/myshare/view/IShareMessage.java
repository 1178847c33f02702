/*
 * Contract for sending text, or a bitmap, with a link and reporting the outcome to an
 * IShareListener.
 */
package com.vr2.myshare.view;

import android.content.Context;
import android.graphics.Bitmap;

public interface IShareMessage {

	void shareContent(Context context, String content, String shareUrl, IShareListener listener);

	void shareImage(Context context, String content, String shareUrl, Bitmap bitmap, IShareListener listener);
}
