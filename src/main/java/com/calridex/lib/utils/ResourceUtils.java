package com.calridex.lib.utils;

import android.content.Context;

/**
 * 资源工具
 */
public class ResourceUtils {

	/**
	 * Looks a string up by its name in the app's package; "" when there is none.
	 */
	public static String getResourceString(Context context, String resName) {
		int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
		return id == 0 ? "" : context.getString(id);
	}

	public static String getResourceString(Context context, int resId) {
		return context.getString(resId);
	}
}
