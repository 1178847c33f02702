/*
 * Formats millisecond timestamps for display, using fixed patterns with the Chinese locale and the
 * default time zone.
 */
package com.calridex.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，时间均为毫秒
 */
public class DateUtils {

	private static final long MINUTE = 60 * 1000;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 2015-12-01 10:00
	 */
	public static String getFormatFullDate99(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 刚刚, N分钟前, N小时前, N天前; older than a week the date itself.
	 */
	public static String friendly_time(long millis) {
		// Spans are floored: 119 minutes gives 1小时前, and a future time gives a negative span,
		// which falls under 刚刚.
		long span = System.currentTimeMillis() - millis;
		if (span < MINUTE) {
			return "刚刚";
		} else if (span < HOUR) {
			return span / MINUTE + "分钟前";
		} else if (span < DAY) {
			return span / HOUR + "小时前";
		} else if (span < 7 * DAY) {
			return span / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}
}
