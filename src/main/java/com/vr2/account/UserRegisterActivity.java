/*
 * Registration screen. onRegisterSuccess returns the new AccountToken under "token" with RESULT_OK
 * and closes, and UserLoginActivity's REQUEST_REGISTER branch turns that into a login. It saves
 * nothing itself.
 */
package com.vr2.account;

import android.content.Intent;
import android.widget.EditText;

import com.vr2.abs.AbsActivity;
import com.vr2.account.entity.AccountToken;
import com.vr2.myshare.view.LoadingDialog;

/**
 * 注册
 * 
 */
public class UserRegisterActivity extends AbsActivity {

	private LoadingDialog tip;

	private EditText edit_username, edit_pwd;

	protected void initView() {

	}

	private void doBack() {
		finish();
	}

	private void doregister() {

	}

	private void onRegisterSuccess(AccountToken account) {
		Intent data = new Intent();
		data.putExtra("token", account);
		setResult(RESULT_OK, data);
		finish();
	}
}
