/*
 * Shows a short toast on the given context, from either a literal message or a string resource id.
 */
package com.vr2.myshare.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {

	/**
	 * 
	 * @param context 界面
	 * @param message 提示信息
	 */
	public static void ToastMessage(final Context context, final String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show(); 
	}
	
	public static void ToastMessage(final Context context, final int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show(); 
	}
}
