/*
 * The holder WebImageCache fills: isGif picks which field carries the image, and hasImage checks
 * only that field.
 */
package com.calridex.lib.imageview;

import android.graphics.Bitmap;

/**
 * A cached image: the GIF bytes for an animated GIF, the decoded bitmap otherwise.
 */
public class SmartImageResult {
	public boolean isGif;
	public byte[] mGif;
	public Bitmap mBitmap;

	public boolean hasImage() {
		return isGif ? mGif != null : mBitmap != null;
	}
}
