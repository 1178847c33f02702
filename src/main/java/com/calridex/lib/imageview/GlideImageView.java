/*
 * Adds a fail resource and a one-shot listener to SmartImageView's loading. setImageUrl resets the
 * arrived flag. onImageLoaded then shows the first non-null drawable and tells the listener, while
 * a null drawable shows the fail resource and leaves the flag down.
 */
package com.calridex.lib.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A SmartImageView that tells a listener once, when its image has arrived, and shows the fail
 * resource when it can't be had.
 */
public class GlideImageView extends SmartImageView {

	public interface OnCompleteListener {
		void onComplete(Drawable drawable);
	}

	private OnCompleteListener listener;
	private int failResId;
	/**
	 * Set by the first delivered drawable; every setImageUrl call clears it.
	 */
	private boolean arrived;

	public GlideImageView(Context context) {
		super(context);
	}

	public GlideImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url, int failResId, OnCompleteListener listener) {
		this.listener = listener;
		this.failResId = failResId;
		arrived = false;
		// A default of 0 sets no placeholder, so the current image stays until loading ends.
		setImageUrl(url, 0);
		// Non-http URLs are never fetched, so the fail image shows at once.
		if (url == null || !url.startsWith("http")) {
			setImageResource(failResId);
		}
	}

	@Override
	protected void onImageLoaded(Drawable drawable, int defaultResId) {
		// AsyncImageLoader may hand the same image over up to three times; only the first is told.
		if (arrived) {
			return;
		}
		if (drawable == null) {
			setImageResource(failResId);
			return;
		}
		arrived = true;
		setImageDrawable(drawable);
		if (listener != null) {
			listener.onComplete(drawable);
		}
	}
}
