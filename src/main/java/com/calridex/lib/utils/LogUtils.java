package com.calridex.lib.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Debug output, printed as an error line so it stands out.
	 */
	public static void print_e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
