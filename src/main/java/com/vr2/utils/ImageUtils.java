/*
 * Draws page-indicator dots and converts, tests and saves image bytes. The save methods differ
 * only in how they name the file and how they make the bytes. Each one ends in save(), which
 * writes into the folder FileUtils.getSaveImagesFolder gives and returns the absolute path, or
 * null on failure.
 */
package com.vr2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * A row of count dots, the one at pos drawn with the selected bitmap.
	 */
	public static Bitmap createPageBitmap(int pos, int count, Bitmap normal, Bitmap selected) {
		// The gap equals one dot's width. With count 3 and 10-px dots the width is 3*10 + 2*10 =
		// 50 px, with dots at x 0, 20 and 40. Count 0 gives a negative width, which createBitmap
		// rejects, so count must be at least 1.
		int gap = normal.getWidth();
		Bitmap bitmap = Bitmap.createBitmap(count * normal.getWidth() + (count - 1) * gap,
				Math.max(normal.getHeight(), selected.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < count; i++) {
			// A pos outside 0..count-1 draws every dot with the normal bitmap.
			canvas.drawBitmap(i == pos ? selected : normal, i * (normal.getWidth() + gap), 0, null);
		}
		return bitmap;
	}

	public static Bitmap getBitemapFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 has no effect. compress runs before recycle because
		// a recycled bitmap can no longer be read.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}

	public static boolean isGIF(byte[] data) {
		// Checks the three signature bytes; the length test requires at least four bytes.
		return data != null && data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
	}

	public static String saveGifToSDCard(Context context, String url, byte[] gif) {
		return save(context, FileUtils.changeFileName(url) + ".gif", gif);
	}

	public static String saveImageToSDCard(Context context, byte[] image) {
		// The name is the current time in milliseconds.
		return save(context, System.currentTimeMillis() + ".jpg", image);
	}

	public static String saveImageToSDCard(Context context, String url, Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return save(context, FileUtils.changeFileName(url) + ".jpg", out.toByteArray());
	}

	/** Writes the bytes into the saved-images folder; the path, or null on failure. */
	private static String save(Context context, String name, byte[] data) {
		File file = new File(FileUtils.getSaveImagesFolder(context), name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			// If the write succeeds but close then fails, the path is still returned, because the
			// finally block only logs the error.
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
