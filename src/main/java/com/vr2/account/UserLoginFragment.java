/*
 * Login tab of UserIndexActivity: it validates the name and password, sends UserLoginAction, and
 * on success returns the new AccountToken as the host activity's result, then saves it and logs it
 * in. Through that result, AssistActivity passes the token on to its Loginer.
 */
package com.vr2.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.StringUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.abs.AbsFragment;
import com.vr2.account.entity.AccountToken;
import com.vr2.account.utils.AccountManager;
import com.vr2.account.utils.AccountPreference;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.action.UserLoginAction;
import com.vr2.protocol.response.UserLoginResponse;
import com.vr2.utils.UIUitls;

public class UserLoginFragment extends AbsFragment {

	private EditText nameView, pwdView;

	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user_login_layout, container, false);
	}

	@Override
	protected void onInitView(View parent) {
		nameView = (EditText) parent.findViewById(R.id.user_name);
		pwdView = (EditText) parent.findViewById(R.id.user_password);
		setClickable(parent, R.id.action_dologin, R.id.action_qq_dologin);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only action_dologin has a case; other clicks, including action_qq_dologin, get only
		// super.onClick.
		final int id = v.getId();
		switch (id) {
		case R.id.action_dologin:
			doLogin();
			break;
		}
	}

	private void doLogin() {
		String name = StringUtils.nullStrToEmpty(nameView.getText().toString());
		String pwd = StringUtils.nullStrToEmpty(pwdView.getText().toString());
		// The first failing field gets focus, name before password, and no request is sent.
		if (!UIUitls.verifyName(getActivity(), name)) {
			UIUitls.requestFocus(nameView);
		} else if (!UIUitls.verifyPwd(getActivity(), pwd)) {
			UIUitls.requestFocus(pwdView);
		} else {
			showTip();
			UserLoginAction action = UserLoginAction.newInstance(getActivity(), name, pwd);
			onNewRequestHandle(action.request(new AHProtocol.Callback<UserLoginResponse>() {

				@Override
				public void onCallback(int resultCode, AHProtocol.Response<UserLoginResponse> response) {
					dismissTip();
					if (!AProtocol.showError(getActivity(), resultCode, response, R.string.error_net)) {
						onLoginSuccess(AccountToken.from(response.userData));
						ToastUtils.show(getActivity(), R.string.login_success);
					}
				}
			}));
		}
	}

	/**
	 * The host finishes first, but the saves below still run because finish() only schedules
	 * closing; the success toast after this call also still runs.
	 */
	private void onLoginSuccess(AccountToken account) {
		Intent data = new Intent();
		data.putExtra("token", account);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
		AccountPreference.saveLatestAccountToken(getActivity(), account);
		AccountManager.getInstance().loginAccount(getActivity(), account);
	}

}
