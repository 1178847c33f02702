/*
 * Renders a View into a PNG file and returns its path. capture builds the view's drawing cache,
 * writes it to the file FileUtils.getShareImageFile gives, frees the cache, and returns the
 * absolute path, or null after a toast. toCaptureActivity opens ArticleCaptureActivity only when
 * that path is non-null, and getInstance shares one lazily made instance.
 */
package com.vr2.myshare.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.activity.ArticleCaptureActivity;
import com.vr2.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CaptureManager {

	private static CaptureManager instance;
	private static final String SHARE_FILE_NAME = "share_capture2014.png";

	private CaptureManager() {
	};

	public static CaptureManager getInstance() {
		if (instance == null) {
			instance = new CaptureManager();
		}
		return instance;
	}

	public String captureShareImage(Context context, View view) {
		// The file is named by the current millisecond, so two captures in the same millisecond
		// write the same file.
		return capture(context, view, System.currentTimeMillis() + ".png");
	}

	public Bitmap getBitemapFromShareFile() {
		File shareFile = FileUtils.getShareImageFile(SHARE_FILE_NAME);
		if (shareFile.exists()) {
			try {
				return BitmapFactory.decodeFile(shareFile.getAbsolutePath());
			} catch (Exception excpetion) {
				excpetion.printStackTrace();
			}
		}
		return null;
	}

	public String capture(Context context, View view, String name) {
		String recordImage = null;
		try {
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			// The cache bitmap can be null; then nothing is written, a toast says capture is
			// unsupported, and null is returned.
			Bitmap shareBitmap = view.getDrawingCache();
			if (shareBitmap != null) {
				File captureFile = FileUtils.getShareImageFile(name);
				FileOutputStream foutput = null;
				try {
					foutput = new FileOutputStream(captureFile);
					Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
					// PNG is lossless, so the quality value of 100 has no effect.
					shareBitmap.compress(format, 100, foutput);
					recordImage = captureFile.getAbsolutePath();
				} catch (Exception excption) {
					excption.printStackTrace();
				} finally {
					if (foutput != null) {
						try {
							foutput.close();
						} catch (IOException ioe) {
							ioe.printStackTrace();
						}
					}
				}
				// Set only when the file was written. Errors while opening or writing the stream
				// above are only logged, and leave a null result.
			} else {
				ToastUtils.show(context, R.string.capture_nonsupport);
			}
			// This is still reached after write errors, because the inner try catches them; an
			// exception before this point skips it and shows the failure toast instead.
			view.destroyDrawingCache();
		} catch (Exception exp) {
			exp.printStackTrace();
			ToastUtils.show(context, R.string.capture_failed);
		}
		return recordImage;
	}

	public void toCaptureActivity(Context context, View view, String title, String content, String url) {
		if (context == null || view == null) {
			return;
		}
		String capturePath = capture(context, view, System.currentTimeMillis() + ".png");
		if (capturePath != null) {
			ArticleCaptureActivity.startActivity(context, title, content, capturePath, url);
		}
	}
}
