/*
 * Umeng push service that turns each incoming message into a system notification. onMessage parses
 * the "body" JSON into a UMessage and calls createMessageNotify. That method builds a tap intent,
 * which is a navigation broadcast for NavigationReceiver chosen by createIntent, and a dismiss
 * broadcast for NotificationReceiver. Both intents carry the raw message so the receivers can
 * report clicks and dismissals.
 */
package com.vr2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.umeng.common.message.Log;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

	private static final String TAG = MyPushIntentService.class.getName();

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			// A missing or malformed body makes parsing throw; the error is logged and no
			// notification is shown.
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			createMessageNotify(context, msg, message);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

	}

	@SuppressWarnings("deprecation")
	public void createMessageNotify(Context context, UMessage msg, String message) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.app_icon);
		builder.setContentTitle(msg.title);
		builder.setContentText(msg.text);
		builder.setTicker(msg.ticker);
		PendingIntent pi;
		PendingIntent dpi;
		Intent intent = createIntent(context, msg);
		Intent delIntent = buildDelIntent(message);

		// Both receivers rebuild the UMessage from this raw JSON when reporting to UTrack.
		intent.putExtra(ActivityNavigator.MESSAGE, msg.getRaw().toString());
		delIntent.putExtra(ActivityNavigator.MESSAGE, msg.getRaw().toString());

		// The message id's hash is both the notification id and the request code, so a repeat of
		// the same msg_id replaces the earlier notification instead of adding one.
		int mid = msg.msg_id.hashCode();
		// FLAG_CANCEL_CURRENT replaces any pending intent left for the same id. The tap and delete
		// intents share a request code, but their actions differ, so they stay distinct.
		pi = PendingIntent.getBroadcast(context, mid, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(pi);
		dpi = PendingIntent.getBroadcast(context, mid, delIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setDeleteIntent(dpi);
		int defaults = 0;
		if (msg.play_sound) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (msg.play_vibrate) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		if (msg.play_lights) {
			defaults |= Notification.DEFAULT_LIGHTS;
		}
		// Defaults are set only when the message asks for at least one of sound, vibration or
		// lights.
		if (defaults != 0) {
			builder.setDefaults(defaults);
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(mid, builder.build());
	}

	private Intent buildDelIntent(String message) {
		Intent intent = new Intent();
		intent.setAction(NotificationReceiver.ACTION_NOTIFICATION);
		return intent;
	}

	/**
	 * Only pushtype "2" leads to the web view, opening the "url" extra. No extras, or any other
	 * pushtype including "1", yield the main-screen intent.
	 */
	public Intent createIntent(Context context, UMessage msg) {
		Map<String, String> map = msg.extra;
		Intent intent = null;
		if (map != null) {
			String pushtype = map.get("pushtype");
			if ("1".equals(pushtype)) {
				String s = map.get("aid");
			} else if ("2".equals(pushtype)) {
				String url = map.get("url");
				return buildWebViewIntent(url);
			}
		}
		if (intent == null) {
			intent = buildMainIntent();
		}
		return intent;
	}

	public Intent buildMainIntent() {
		Intent intent = new Intent();
		intent.setAction(NavigationReceiver.ACTION_NAVIGATION);
		intent.putExtra(ActivityNavigator.BUNDLE, ActivityNavigator.buildMainBundle());
		return intent;
	}
	
	public Intent buildWebViewIntent(String url) {
		Intent intent = new Intent();
		intent.setAction(NavigationReceiver.ACTION_NAVIGATION);
		intent.putExtra(ActivityNavigator.BUNDLE, ActivityNavigator.buildWebViewBundle(url));
		return intent;
	}

}
