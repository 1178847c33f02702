/*
 * Holds the one broadcast action MessageReceiver registers for, plus a thin wrapper that sends any
 * intent as a broadcast.
 */
package com.vr2;

import android.content.Context;
import android.content.Intent;

/**
 * 广播管理
 * 
 * 
 */
public class MessageManager {

	public static final String ACTION_MESSAGE = "message";

	public static final String[] ACTIONS = new String[] { ACTION_MESSAGE };

	public static void sendBroadcast(Context context, Intent intent) {
		context.sendBroadcast(intent);
	}
}
