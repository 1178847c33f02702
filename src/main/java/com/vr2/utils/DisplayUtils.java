/*
 * Returns the screen's width and height in pixels from the resources' current DisplayMetrics.
 */
package com.vr2.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DisplayUtils {

	public static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
