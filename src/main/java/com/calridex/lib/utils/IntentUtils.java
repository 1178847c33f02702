package com.calridex.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.apache.http.message.BasicNameValuePair;

/**
 * 页面跳转工具
 */
public class IntentUtils {

	/**
	 * Each pair becomes a String extra, which the screens read back with getStringExtra.
	 */
	public static void start_activity(Context context, Class<?> cls, BasicNameValuePair... params) {
		Intent intent = new Intent(context, cls);
		if (params != null) {
			for (BasicNameValuePair param : params) {
				intent.putExtra(param.getName(), param.getValue());
			}
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
