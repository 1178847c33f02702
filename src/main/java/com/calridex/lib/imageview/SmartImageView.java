/*
 * setImageUrl records the wanted URL, shows the default resource and asks AsyncImageLoader for the
 * image. Its callback passes the drawable to onImageLoaded only while the URL still matches, and
 * subclasses override onImageLoaded to change what is shown.
 */
package com.calridex.lib.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vr2.utils.AsyncImageLoader;

/**
 * An ImageView that shows an http image URL. The image is fetched off the main thread and cached
 * in memory and on disk by AsyncImageLoader; the default resource shows until it arrives, and
 * stays when it fails.
 */
public class SmartImageView extends ImageView {

	/**
	 * The last URL asked for; callbacks carrying any other URL are dropped.
	 */
	private String url;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, 0);
	}

	public void setImageUrl(final String url, final int defaultResId) {
		this.url = url;
		// A default of 0 leaves whatever image is already shown.
		if (defaultResId != 0) {
			setImageResource(defaultResId);
		}
		// For a null or non-http URL no load is made, so only the default, if any, shows.
		if (url == null || !url.startsWith("http")) {
			return;
		}
		AsyncImageLoader.G().loadDrawable(getContext(), url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable drawable, String imageUrl) {
				// A recycled row may have asked for another URL since.
				if (imageUrl.equals(SmartImageView.this.url)) {
					onImageLoaded(drawable, defaultResId);
				}
			}
		});
	}

	/** Shows the loaded image, or the default one when loading failed (drawable null). */
	protected void onImageLoaded(Drawable drawable, int defaultResId) {
		if (drawable != null) {
			setImageDrawable(drawable);
		} else if (defaultResId != 0) {
			setImageResource(defaultResId);
		}
	}
}
