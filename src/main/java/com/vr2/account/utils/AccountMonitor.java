/*
 * Receives AccountManager's account broadcasts and fans each one out to every registered
 * AccountListener according to its EXTRA_CODE. The receiver registers itself with the context on
 * the first register call, not in the constructor. destory clears the listeners and unregisters,
 * and a later register call registers again.
 */
package com.vr2.account.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vr2.account.entity.AccountToken;
import com.vr2.account.utils.AccountManager.AccountListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号变化管理器
 */
public class AccountMonitor extends BroadcastReceiver {
	private List<AccountListener> listeners = null;
	private Context context;

	public AccountMonitor(Context context) {
		this.context = context;
	}

	public void register(AccountListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<AccountListener>(1);
			IntentFilter filter = new IntentFilter(
					AccountManager.ACTION_ACCOUNT);
			// On Android 13 and up, the receiver is registered as not exported, so broadcasts from
			// other apps cannot reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(this, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(this, filter);
			}
		}
		listeners.add(listener);
	}

	public void unregister(AccountListener listener) {
		if (listeners != null) {
			// Removing the last listener leaves the receiver registered with an empty list. Only
			// destory unregisters it.
			listeners.remove(listener);
		}
	}

	public void destory() {
		if (listeners != null) {
			listeners.clear();
			listeners = null;
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing code reads as -1 and matches no branch, so the broadcast is ignored.
		if (AccountManager.ACTION_ACCOUNT.equals(action) && listeners != null
				&& listeners.size() > 0) {
			int code = intent.getIntExtra(AccountManager.EXTRA_CODE, -1);
			if (code == AccountManager.CODE_LOGOUT) {
				for (int i = 0; i < listeners.size(); i++) {
					AccountListener listener = listeners.get(i);
					listener.onLogout();
				}
			} else if (code == AccountManager.CODE_LOGIN) {
				// The token is passed to listeners as read from the extra, null included.
				AccountToken token = intent
						.getParcelableExtra(AccountManager.EXTRA_ACCOUNT);
				for (int i = 0; i < listeners.size(); i++) {
					AccountListener listener = listeners.get(i);
					listener.onLogin(token);
				}
			} else if (code == AccountManager.CODE_CHANGE_ACCOUNT) {
				AccountToken token = intent
						.getParcelableExtra(AccountManager.EXTRA_ACCOUNT);
				for (int i = 0; i < listeners.size(); i++) {
					AccountListener listener = listeners.get(i);
					listener.onChangeAccount(token);
				}
			}
		}
	}
}
