/*
 * Login activity that completes a login through registration: doRegister opens
 * UserRegisterActivity for REQUEST_REGISTER, and an OK result carrying a "token" extra is treated
 * as a finished login.
 */
package com.vr2.account;

import android.content.Intent;
import android.widget.EditText;

import com.vr2.abs.AbsActivity;
import com.vr2.account.entity.AccountToken;
import com.vr2.account.utils.AccountManager;
import com.vr2.account.utils.AccountPreference;
import com.vr2.myshare.view.LoadingDialog;

/**
 * 用户登录
 * 
 */
public class UserLoginActivity extends AbsActivity {

	private LoadingDialog tip;

	private EditText edit_username, edit_password;

	protected void initView() {
		hideIME();
	}

	private void doBack() {
		finish();
	}

	/**
	 * 注册
	 */
	private static final int REQUEST_REGISTER = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_REGISTER: {
			if (resultCode == RESULT_OK) {
				// Only RESULT_OK reads data, matching UserRegisterActivity.onRegisterSuccess,
				// which always attaches the token.
				AccountToken token = data.getParcelableExtra("token");
				onLoginSuccess(token);
			}
		}
			break;
		}
	}

	private void doRegister() {
		Intent intent = new Intent();
		intent.setClass(this, UserRegisterActivity.class);
		startActivityForResult(intent, REQUEST_REGISTER);
	}

	private void doLogin() {

	}

	private void onLoginSuccess(AccountToken account) {
		// finish() only schedules closing, so the token is still saved and logged in after it; the
		// caller receives the same token as the result.
		Intent data = new Intent();
		data.putExtra("token", account);
		setResult(RESULT_OK, data);
		finish();
		AccountPreference.saveLatestAccountToken(this, account);
		AccountManager.getInstance().loginAccount(this, account);
	}
}
