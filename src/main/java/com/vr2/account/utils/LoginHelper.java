/*
 * Routes a caller to one of three ILoginSuccessListener outcomes: already logged in, logged in
 * after the login screen, or cancelled. checkLoginStatus asks AccountManager for the login state.
 * It refuses with a toast while an auto-login is flagged, and otherwise starts a Loginer whose
 * callbacks are forwarded. A null listener is allowed throughout.
 */
package com.vr2.account.utils;

import android.content.Context;

import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.account.entity.AccountToken;

public class LoginHelper {

	/** 登陆成功的回调 */
	public static interface ILoginSuccessListener {
		/** 你已经登陆啦 */
		public void onLogined();

		/** 登陆成功 */
		public void onLoginSuccess();

		/** 登陆取消 */
		public void onCancel();
	}

	/**
	 * 检查是否登陆，未登陆则打开登陆界面
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            登陆成功回调
	 */
	public static void checkLoginStatus(Context context,
			final ILoginSuccessListener listener) {
		boolean isLogined = AccountManager.getInstance().isLogined(context);
		if (isLogined) {
			if (listener != null) {
				listener.onLogined();
			}
		} else {
			// While auto-login is flagged, the call ends as a cancel instead of opening a login
			// screen.
			boolean isAutoLogining = AccountManager.getInstance().isAutoLogining(context);
			if (isAutoLogining) {
				ToastUtils.show(context, R.string.login_logining);
				if (listener != null) {
					listener.onCancel();
				}
			} else {
				// A fresh Loginer per call keeps this listener, keyed by its request code, until
				// its onActivityResult is called with that code.
				AccountManager.getInstance().createUILoginer()
						.login2(context, new Loginer.LoginerListener() {
							@Override
							public void onSuccess(AccountToken account) {
								if (listener != null) {
									listener.onLoginSuccess();
								}
							}

							@Override
							public void onCancel() {
								if (listener != null) {
									listener.onCancel();
								}
							}
						});
			}
		}
	}
}
