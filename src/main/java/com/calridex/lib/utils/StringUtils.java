package com.calridex.lib.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isNullEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Null, and the text "null" a JSON parser gives for a missing value, become "".
	 */
	public static String nullStrToEmpty(String str) {
		return str == null || "null".equals(str) ? "" : str;
	}
}
