/*
 * Opens AssistActivity for login and keeps each caller's LoginerListener in a SparseArray keyed by
 * request code, so a later onActivityResult can be matched to its caller. login2 registers this
 * Loginer with AssistActivity, bumps the static counter, and stores both the listener and the
 * code. getRequestCode reads the code back from the args intent.
 */
package com.vr2.account.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.vr2.account.AssistActivity;
import com.vr2.account.entity.AccountToken;

/**
 * 登入器<br>
 * 不支持序列化
 */
public class Loginer {

	public static final String EXTRA_TOKEN = "token";

	public static interface LoginerListener {
		/** 登陆成功 */
		public void onSuccess(AccountToken account);

		/** 登陆取消 */
		public void onCancel();
	}

	private SparseArray<LoginerListener> listeners;
	private Intent args;
	/**
	 * Shared by all instances and only ever incremented, so the first login gets 1001.
	 */
	private static int sRequestCode = 1000;
	private static final String ARG_REQUEST_CODE = "request_code";

	Loginer() {
		args = new Intent();
		listeners = new SparseArray<LoginerListener>();
	}

	public void login(Activity activity, LoginerListener listener) {
		login2(activity, listener);
	}

	/**
	 * Calling login2 twice on one Loginer keeps both listeners, but args holds only the second
	 * code, so getRequestCode returns that one.
	 */
	public void login2(Context context, LoginerListener listener) {
		AssistActivity.setInvoker(this);
		sRequestCode++;
		args.putExtra(ARG_REQUEST_CODE, sRequestCode);
		listeners.put(sRequestCode, listener);
		Intent intent = new Intent();
		intent.setClass(context, AssistActivity.class);
		// Uses startActivity, not startActivityForResult, so any Context works. Listeners are
		// reached only through a call to onActivityResult.
		context.startActivity(intent);

	}

	public int getRequestCode() {
		return args.getIntExtra(ARG_REQUEST_CODE, -1);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener is deleted before it runs, so each is called at most once. Anything but a
		// success with data, a back press included, is a cancel.
		LoginerListener listener = listeners.get(requestCode);
		if (listener != null) {
			listeners.delete(requestCode);
			if (listener != null) {
				// 登陆成功
				if (resultCode == Activity.RESULT_OK && data != null) {
					// The token is read under EXTRA_TOKEN, the same key UserRegisterFragment sets.
					AccountToken account = data.getParcelableExtra(EXTRA_TOKEN);
					listener.onSuccess(account);
				} else if (resultCode == Activity.RESULT_CANCELED) {
					listener.onCancel();
				} else {
					listener.onCancel();
				}
			}
		}
	}

}
