/*
 * Holds the current account token in a lazily created singleton. Login, logout and account changes
 * are announced as package-scoped broadcasts on ACTION_ACCOUNT, which AccountMonitor turns back
 * into AccountListener calls. The token field starts null in each process and is filled on first
 * query from AccountPreference. Login and change only set the field and broadcast, while logout
 * also clears the stored preferences. tryAutoLogin reloads the stored token through
 * AutoLoginAction, guarded by the shared isAutoLogining flag.
 */
package com.vr2.account.utils;

import android.content.Context;
import android.content.Intent;

import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.account.entity.AccountToken;

/**
 * 用户管理类
 */
public class AccountManager {

	public static final String ACTION_ACCOUNT = "com.calridex.account.info";
	public static final String EXTRA_CODE = "code";
	public static final String EXTRA_ACCOUNT = "extra_account";

	public static final int CODE_LOGOUT = 1;// 登出
	public static final int CODE_LOGIN = 2;// 登入
	public static final int CODE_CHANGE_ACCOUNT = 3;// 切换用户

	/** 瞬时变量(每次进入app为null)，尽量少用 */
	private AccountToken token;

	private boolean isAutoLogining = false;

	public static class AccountHolder {
		/**
		 * The holder class defers creating the singleton until getInstance first touches it,
		 * relying on JVM class initialization.
		 */
		static AccountManager instance = new AccountManager();
	}

	public static AccountManager getInstance() {
		return AccountHolder.instance;
	}

	public Loginer createUILoginer() {
		return new Loginer();
	}

	public boolean isLogined(Context context) {
		verifyToken(context);
		// AccountPreference returns a token even when nothing is stored, with mid defaulting to 0,
		// so mid > 0 is what marks a real login.
		return token != null && token.getMid() > 0;
	}

	public int getMid(Context context) {
		verifyToken(context);
		return token != null ? token.getMid() : 0;
	}

	/**
	 * Loads only while the field is null. Because AccountPreference always builds a token, later
	 * calls reuse that object until a setter replaces it. After logout nulls the field and clears
	 * storage, the reload yields mid 0 and isLogined returns false.
	 */
	private void verifyToken(Context context) {
		if (token == null) {
			token = AccountPreference.getLastestAccountToken(context);

		}
	}

	public AccountToken getAccountToken() {
		return token;
	}

	public void setAccountToken(AccountToken token) {
		this.token = token;
	}

	/** 登陆账户 */
	public void loginAccount(Context context, AccountToken token) {
		setAccountToken(token);
		broadcastLogin(context, token);
	}

	public void logout(Context context) {
		// The field is nulled so the next verifyToken rebuilds a token from the now-empty
		// preferences, giving mid 0.
		setAccountToken(null);
		AccountPreference.clearAccountToken(context);
		broadcastLogout(context);
		ToastUtils.show(context, R.string.logout_success);
	}

	public void changeAccount(Context context, AccountToken token) {
		setAccountToken(token);
		broadcastChangeAccount(context, token);
	}

	/** 刷新账户 */
	public void updateAccount(Context context, AccountToken token) {
		// Broadcasts the same CODE_CHANGE_ACCOUNT as changeAccount, so listeners cannot tell the
		// two apart.
		setAccountToken(token);
		broadcastChangeAccount(context, token);
	}

	public void tryAutoLogin(Context context) {
		if (!isAutoLogining(context)) {
			AutoLoginAction action = new AutoLoginAction(context);
			action.tryAutoLogin();
		}
	}

	public boolean isAutoLogining(Context context) {
		return isAutoLogining;
	}

	private class AutoLoginAction {

		private Context context;

		AutoLoginAction(Context context) {
			// Holds the application context rather than the caller's context.
			this.context = context.getApplicationContext();
		}

		private void onPreAutoLogin() {
			isAutoLogining = true;
		}

		private void onPostAutoLogin() {
			isAutoLogining = false;
		}

		void tryAutoLogin() {
			onPreAutoLogin();

			AccountToken token1 = AccountPreference
					.getLastestAccountToken(context);
			if (token1 == null) {
				onPostAutoLogin();
			} else {
				int mid = token1.getMid();
				// Only a positive mid is adopted. A mid-0 token from empty preferences leaves the
				// field unchanged.
				if (mid > 0) {
					setAccountToken(token1);
				}
				onPostAutoLogin();
			}
		}
	}

	private void broadcastChangeAccount(Context context, AccountToken token) {
		Intent data = new Intent(ACTION_ACCOUNT);
		// setPackage limits delivery to receivers in this app's own package.
		data.setPackage(context.getPackageName());
		data.putExtra(EXTRA_CODE, CODE_CHANGE_ACCOUNT);
		data.putExtra(EXTRA_ACCOUNT, token);
		context.sendBroadcast(data);
	}

	private void broadcastLogout(Context context) {
		Intent data = new Intent(ACTION_ACCOUNT);
		data.setPackage(context.getPackageName());
		data.putExtra(EXTRA_CODE, CODE_LOGOUT);
		context.sendBroadcast(data);
	}

	private void broadcastLogin(Context context, AccountToken token) {
		Intent data = new Intent(ACTION_ACCOUNT);
		data.setPackage(context.getPackageName());
		data.putExtra(EXTRA_CODE, CODE_LOGIN);
		data.putExtra(EXTRA_ACCOUNT, token);
		context.sendBroadcast(data);
	}

	public static interface AccountListener {
		void onLogin(AccountToken token);

		void onLogout();

		void onChangeAccount(AccountToken token);
	}
}
