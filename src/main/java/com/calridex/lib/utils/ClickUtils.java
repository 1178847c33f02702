/*
 * Debounces clicks app-wide with one static timestamp, so any click within 500 ms of the last
 * accepted one is refused.
 */
package com.calridex.lib.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtils {

	private static final long INTERVAL = 500;
	private static long lastClick = 0;

	/**
	 * False for a click that comes within INTERVAL ms of the last accepted one.
	 */
	public static boolean preClick() {
		long now = SystemClock.elapsedRealtime();
		// A lastClick of 0 means no click yet, so the first click always passes.
		if (lastClick != 0 && now >= lastClick && now - lastClick < INTERVAL) {
			return false;
		}
		lastClick = now;
		return true;
	}
}
