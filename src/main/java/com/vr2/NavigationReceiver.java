/*
 * Handles navigation broadcasts from ActivityNavigator and from tapped push notifications. It
 * opens the target directly only when both the app and the main screen have loaded. Otherwise it
 * sends the bundle to LoadingActivity, which can continue to the target later. Every navigation
 * broadcast is also reported to UTrack as a message click.
 */
package com.vr2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calridex.lib.utils.LogUtils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.vr2.activity.LoadingActivity;

import org.json.JSONObject;

/**
 * 路由管理
 * 
 *
 */
public class NavigationReceiver extends BroadcastReceiver {

	private static final String TAG = NavigationReceiver.class.getSimpleName();
	public static final String ACTION_NAVIGATION = "com.calridex.intent.navigation";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_NAVIGATION.equals(action)) {
			Bundle bundle = intent.getBundleExtra(ActivityNavigator.BUNDLE);
			// Both flags live in AppContext; missing either one routes through the loading screen.
			if (ActivityNavigator.appIsLoaded(context)) {
				LogUtils.e(TAG, "appIsLoaded  bundle:" + bundle);
				if (AppContext.isMainLoaded()) {
					LogUtils.e(TAG, "mainLoaded  bundle:" + bundle);
					ActivityNavigator.unwrapStartActivity(context, bundle);
				} else {
					LogUtils.e(TAG, "unMainLoaded  bundle:" + bundle);
					loadLoadingActivity(context, bundle);
				}
			} else {
				LogUtils.e(TAG, "unAppIsLoaded  bundle:" + bundle);
				loadLoadingActivity(context, bundle);
			}
			
			// Runs for every navigation broadcast, including ones without a message extra. Any
			// failure to parse or track is caught and only printed, so navigation is unaffected.
			doUmengMessage(context, intent);
		}
	}
	
	private void doUmengMessage(Context context, Intent intent) {
		try {
			String message = intent.getStringExtra(ActivityNavigator.MESSAGE);
			LogUtils.i(MyPushIntentService.class.getSimpleName(), "doUmengMessage:" + message);
			UMessage msg = new UMessage(new JSONObject(message));
			UTrack.getInstance(context).trackMsgClick(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadLoadingActivity(Context context, Bundle bundle) {
		Intent loadingIntent = new Intent();
		loadingIntent.setClass(context, LoadingActivity.class);
		loadingIntent.putExtra(ActivityNavigator.BUNDLE, bundle);
		// CLEAR_TOP with SINGLE_TOP reuses a LoadingActivity already in the task instead of
		// stacking a new one. NEW_TASK is needed because this is a receiver context.
		loadingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loadingIntent);

	}

}
