/*
 * Receives the delete broadcast set on push notifications by MyPushIntentService and reports the
 * dismissal of the carried message to UTrack.
 */
package com.vr2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calridex.lib.utils.LogUtils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 通知删除事件接收者
 * 
 *
 */
public class NotificationReceiver extends BroadcastReceiver {

	public static final String ACTION_NOTIFICATION = "com.calridex.intent.notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_NOTIFICATION.equals(action)) {
			doUmengMessage(context, intent);
		}
	}
	
	private void doUmengMessage(Context context, Intent intent) {
		try {
			String message = intent.getStringExtra(ActivityNavigator.MESSAGE);
			LogUtils.i(MyPushIntentService.class.getSimpleName(), "doUmengMessage:" + message);
			UMessage msg = new UMessage(new JSONObject(message));
			// The message is rebuilt from the raw JSON in the MESSAGE extra; any parsing or
			// tracking failure is only printed.
			UTrack.getInstance(context).trackMsgDismissed(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
