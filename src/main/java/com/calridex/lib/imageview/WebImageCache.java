/*
 * A lazily created singleton that reads a URL's cached file whole and wraps it in a
 * SmartImageResult, as GIF bytes or a decoded bitmap. It only reads the cache and never writes it;
 * the context argument is not used.
 */
package com.calridex.lib.imageview;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.vr2.utils.FileUtils;
import com.vr2.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the disk cache the image views fill (AsyncImageLoader's files, named by the MD5 of the
 * URL).
 */
public class WebImageCache {

	private static WebImageCache instance;

	public static synchronized WebImageCache getCache(Context context) {
		if (instance == null) {
			instance = new WebImageCache();
		}
		return instance;
	}

	/** The cached image of the URL, or null when it isn't cached. */
	public SmartImageResult get(String url) {
		File file = new File(FileUtils.USER_INFO_PATH, FileUtils.changeFileName(url));
		// A missing, non-regular or empty file counts as not cached.
		if (!file.isFile() || file.length() == 0) {
			return null;
		}
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int off = 0;
			int n;
			// read may return fewer bytes than asked, so the loop continues until the buffer is
			// full or the stream ends.
			while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
				off += n;
			}
		} catch (IOException e) {
			// A read failure is reported as a cache miss.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		SmartImageResult result = new SmartImageResult();
		result.isGif = ImageUtils.isGIF(bytes);
		if (result.isGif) {
			result.mGif = bytes;
		} else {
			// decodeByteArray returns null for bytes it cannot decode, so the result then has no
			// image and hasImage is false.
			result.mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return result;
	}
}
