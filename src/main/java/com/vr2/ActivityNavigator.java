/*
 * Routes the app to its screens by numeric id. The bundle builders pack a screen id, plus a url
 * for the web view, into a Bundle, and wrapStartActivity broadcasts it to NavigationReceiver.
 * unwrapStartActivity later maps the id through ID2CLASS to an activity class and starts it with
 * the bundle's entries copied in. The loaded flag lives on the AppContext application object.
 */
package com.vr2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.vr2.activity.MainActivity;
import com.vr2.activity.WebViewActivity;

import java.util.Iterator;
import java.util.Set;

public class ActivityNavigator {

	private static final String UI = "UI";
	public static final String MESSAGE = "message";
	public static final String BUNDLE = "bundle";
	private static final int UI_MAIN = 0x00000001;
	private static final int UI_WEBVIEW = 0x00000002;

	/**
	 * Filled once in the static block; its keys must match the ids the builders store under the UI
	 * key.
	 */
	private static SparseArray<Class<?>> ID2CLASS = new SparseArray<Class<?>>();

	static {
		ID2CLASS.append(UI_MAIN, MainActivity.class);
		ID2CLASS.append(UI_WEBVIEW, WebViewActivity.class);
	}

	public static boolean appIsLoaded(Context context) {
		AppContext appContext = (AppContext) context.getApplicationContext();
		return appContext.isLoaded();
	}

	public static void setAppLoaded(Context context, boolean b) {
		AppContext appContext = (AppContext) context.getApplicationContext();
		appContext.setLoaded(b);
	}

	public static Bundle buildMainBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt(UI, UI_MAIN);
		return bundle;
	}

	public static Bundle buildWebViewBundle(String url) {
		Bundle bundle = new Bundle();
		bundle.putInt(UI, UI_WEBVIEW);
		bundle.putString("url", url);
		return bundle;
	}

	/**
	 * Starts nothing itself: NavigationReceiver picks between opening the target directly and
	 * going through LoadingActivity first.
	 */
	public static void wrapStartActivity(Context context, Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction(NavigationReceiver.ACTION_NAVIGATION);
		intent.putExtra(BUNDLE, bundle);
		context.sendBroadcast(intent);
	}

	public static void unwrapStartActivity(Context context, Bundle bundle) {
		// 如果bundle为空，直接进入main界面
		if (bundle == null) {
			bundle = buildMainBundle();
		}

		Intent intent = new Intent();
		intent.setClass(context, ID2CLASS.get(bundle.getInt(UI)));
		bundleMethod(bundle, intent);
		// FLAG_ACTIVITY_NEW_TASK is needed because the context here may belong to a receiver
		// rather than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	/**
	 * Strings, ints and booleans keep their type, other values become their toString text, and
	 * null becomes an empty string; the web view bundle for url u yields extras UI=2 and url=u.
	 */
	private static void bundleMethod(Bundle bundle, Intent intent) {
		Set<String> keys = bundle.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object obj = bundle.get(key);
			if (obj instanceof String) {
				intent.putExtra(key, obj.toString());
			} else if (obj instanceof Integer) {
				intent.putExtra(key, Integer.valueOf(obj.toString()));
			} else if (obj instanceof Boolean) {
				intent.putExtra(key, Boolean.valueOf(obj.toString()));
			} else {
				intent.putExtra(key, obj != null ? obj.toString() : "");
			}
		}
	}

}
