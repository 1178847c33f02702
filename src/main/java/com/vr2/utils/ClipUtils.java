/*
 * Copies text to the system clipboard, choosing the clipboard class by API level. Both branches
 * always report success.
 */
package com.vr2.utils;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipUtils {

	/**
     * Copies text to the clipboard; below API 11 the legacy
     * android.text.ClipboardManager is used.
     */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static boolean copy(Context context, String str) {
		// Build.VERSION.SDK is the API level as a string, so it is parsed before the comparison
		// with HONEYCOMB (11).
		if(Build.VERSION_CODES.HONEYCOMB <= Integer.valueOf(Build.VERSION.SDK)){
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(str);
			return true;
		}
		else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(str);
			return true;
		}
	}
}
