/*
 * Dynamically registered receiver for MessageManager.ACTIONS that forwards each broadcast to one
 * IMessageListener. register and unregister must be paired around the owner's lifetime.
 */
package com.vr2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 事件广播接收者
 * 
 *
 */
public class MessageReceiver extends BroadcastReceiver {

	public interface IMessageListener {
		public void onReceive(Intent intent);
	}

	private Context context;
	private IMessageListener listener;
	private boolean isRegister = false;

	public MessageReceiver(Context context, IMessageListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 注册广播，注意别忘记调用 {@link #unregister()}
	 */
	public void register() {
		// The isRegister flag makes repeat calls harmless; Android throws if a receiver that is
		// not registered gets unregistered.
		if (!isRegister) {
			isRegister = true;
			IntentFilter intentFilter = new IntentFilter();
			for (int i = 0; i < MessageManager.ACTIONS.length; i++) {
				intentFilter.addAction(MessageManager.ACTIONS[i]);
			}
			context.registerReceiver(this, intentFilter);
		}
	}

	/**
	 * 注销广播
	 */
	public void unregister() {
		if (isRegister) {
			isRegister = false;
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.onReceive(intent);
		}
	}

	public static void sendBroadcast() {
		
	}

}
