/*
 * Collects a phone number, SMS code, nickname, password and stored location for account
 * registration, and runs a 90-second countdown on the code button. onInitView binds the fields and
 * routes clicks to onClick, which hands off to sex selection, address refresh, code request or
 * registration. doGetCode starts the countdown before it sends the request, and stops it early if
 * the request reports an error. countDownRunnable reposts itself once per second and shares the
 * countDown field with startCountDown and stopCountDown. On a successful register response, the
 * token is returned to the hosting activity, saved to preferences and passed to AccountManager.
 */
package com.vr2.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.StringUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.AppConfig;
import com.vr2.R;
import com.vr2.abs.AbsFragment;
import com.vr2.account.entity.AccountToken;
import com.vr2.account.utils.AccountManager;
import com.vr2.account.utils.AccountPreference;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.action.UserRegisterAction;
import com.vr2.protocol.action.UserSendCodeAction;
import com.vr2.protocol.response.UserRegisterResponse;
import com.vr2.utils.UIUitls;

public class UserRegisterFragment extends AbsFragment {

	private static final String SEX_MALE = "男";
	private static final String SEX_FEMALE = "女";
	/**
	 * Seconds the code button stays disabled. With INTERVAL at 1000 ms, each tick is one second,
	 * so the countdown is 90 ticks.
	 */
	private static final int SMS_WAIT = 90;
	private static final int INTERVAL = 1000;
	/**
	 * Value sent as the sex field on register. onInitView resets it to male through chooseMale.
	 */
	private String sex = SEX_MALE;
	private EditText mobileView;
	private EditText codeView;
	private EditText nicknameView;
	private EditText pwdView;
	private EditText posView;
	private ImageView sexMaleView;
	private ImageView sexFeMaleView;
	private TextView codeGetView;
	/**
	 * Address read from AppConfig. doRegister validates and sends this value, not the text
	 * currently in posView.
	 */
	private String addr;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user_register_layout,
				container, false);
	}

	@Override
	protected void onInitView(View view) {
		mobileView = (EditText) view.findViewById(R.id.user_mobile);
		mobileView.setInputType(InputType.TYPE_CLASS_PHONE);// 手机号类型
		codeView = (EditText) view.findViewById(R.id.user_code);
		nicknameView = (EditText) view.findViewById(R.id.user_nickname);
		pwdView = (EditText) view.findViewById(R.id.user_pwd);
		posView = (EditText) view.findViewById(R.id.user_pos);
		sexMaleView = (ImageView) view.findViewById(R.id.user_sex_male);
		sexFeMaleView = (ImageView) view.findViewById(R.id.user_sex_female);
		codeGetView = (TextView) view.findViewById(R.id.user_code_btn);// 验证码获取
		codeGetView.setOnClickListener(this);

		// Empty string when no location was stored. The same value is later passed to
		// verifyAddress.
		addr = (String) AppConfig.get("location_address", "");
		posView.setText(addr);
		posView.setOnClickListener(this);

		chooseMale();
		// 设置点击事件
		setClickable(view, R.id.user_sex_male_layout,
				R.id.user_sex_female_layout, R.id.action_doregister);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_sex_male_layout:
			chooseMale();
			break;
		case R.id.user_sex_female_layout:
			chooseFemale();
			break;
		// Tapping the position field reloads the stored location, so a location saved after the
		// view was built is picked up.
		case R.id.user_pos: {
			addr = (String) AppConfig.get("location_address", "");
			posView.setText(addr);
			break;
		}
		case R.id.user_code_btn:
			doGetCode();
			break;
		case R.id.action_doregister:
			doRegister();
			break;
		}
	}

	/** 获取验证码 */
	private void doGetCode() {
		String mobile = StringUtils
				.nullStrToEmpty(mobileView.getText().toString());
		if (!UIUitls.verifyMobile(getActivity(), mobile)) {
			UIUitls.requestFocus(mobileView);
		} else {
			// 开始倒计时
			startCountDown();
			// 发送验证码
			UserSendCodeAction action = UserSendCodeAction.newInstance(
					getActivity(), mobile);
			// The countdown was already started, so the button is disabled at once. If showError
			// reports a failure, the countdown is stopped and the button re-enabled.
			action.request(new AHProtocol.Callback<Void>() {
				@Override
				public void onCallback(int resultCode, AHProtocol.Response<Void> response) {
					if (AProtocol.showError(getActivity(), resultCode,
							response, R.string.load_failed)) {
						stopCountDown();
					}
				}
			});
			// Focus moves to the code field as soon as the request is sent, without waiting for
			// the callback.
			UIUitls.requestFocus(codeView);
		}
	}

	private void chooseMale() {
		sex = SEX_MALE;
		sexMaleView.setImageResource(R.drawable.boy_blue);
		sexFeMaleView.setImageResource(R.drawable.icon_redio_btn);
	}

	private void chooseFemale() {
		sex = SEX_FEMALE;
		sexMaleView.setImageResource(R.drawable.icon_redio_btn);
		sexFeMaleView.setImageResource(R.drawable.girl_pink);
	}

	@Override
	public void onDestroy() {
		// Removing the pending tick keeps the runnable from touching codeGetView after the
		// fragment is destroyed.
		removeRunnable(countDownRunnable);
		super.onDestroy();
	}

	private void doRegister() {
		String mobile = StringUtils
				.nullStrToEmpty(mobileView.getText().toString());
		String code = StringUtils
				.nullStrToEmpty(codeView.getText().toString());
		String nickname = StringUtils.nullStrToEmpty(nicknameView.getText()
				.toString());
		String pwd = StringUtils.nullStrToEmpty(pwdView.getText().toString());

		// Both coordinates default to "0" when no location is stored, and they are sent as
		// strings.
		String x = (String) AppConfig.get("location_latitude", "0");
		String y = (String) AppConfig.get("location_longitude", "0");

		// Checks run in field order and stop at the first failure, focusing that field. The
		// address check comes last, and when it fails no field is focused.
		if (!UIUitls.verifyMobile(getActivity(), mobile)) {
			UIUitls.requestFocus(mobileView);
		} else if (!UIUitls.verifyCode(getActivity(), code)) {
			UIUitls.requestFocus(codeView);
		} else if (!UIUitls.verifyNickName(getActivity(), nickname)) {
			UIUitls.requestFocus(nicknameView);
		} else if (!UIUitls.verifyPwd(getActivity(), pwd)) {
			UIUitls.requestFocus(pwdView);
		} else if (UIUitls.verifyAddress(getActivity(), addr)) {
			showTip();
			// Arguments are positional: pwd fills two slots, mobile fills two slots, and the last
			// argument is the string "true".
			UserRegisterAction action = UserRegisterAction.newInstance(
					getActivity(), mobile, pwd, pwd, nickname, mobile, sex, x,
					y, addr, code, String.valueOf(true));
			// The request handle goes to onNewRequestHandle. dismissTip runs on every callback,
			// success or failure, closing the tip opened by showTip.
			onNewRequestHandle(action
					.request(new AHProtocol.Callback<UserRegisterResponse>() {
						@Override
						public void onCallback(int resultCode,
								AHProtocol.Response<UserRegisterResponse> response) {
							dismissTip();
							if (!AProtocol.showError(getActivity(), resultCode,
									response, R.string.error_connect)) {
								// 注册成功
								onRegisterSuccess(AccountToken
										.from(response.userData));
								ToastUtils.show(getActivity(),
										R.string.register_success);
							}
						}
					}));
		}
	}

	/** 处理注册成功 */
	protected void onRegisterSuccess(AccountToken token) {
		// The token is returned under the "token" key, the same key as Loginer.EXTRA_TOKEN. It is
		// then stored as the latest account and broadcast as a login through AccountManager.
		Intent data = new Intent();
		data.putExtra("token", token);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
		AccountPreference.saveLatestAccountToken(getActivity(), token);
		AccountManager.getInstance().loginAccount(getActivity(), token);
	}

	/**
	 * Seconds left, from 90 down to 0. startCountDown sets it and countDownRunnable decrements it.
	 */
	private int countDown; // 倒计时剩余秒数

	/**
	 * 启动倒计时
	 */
	private void startCountDown() {
		codeGetView
				.setBackgroundResource(R.drawable.selector_gray_btn);
		countDown = SMS_WAIT;
		codeGetView.setText(getString(R.string.wait_seconds, countDown));
		postRunnable(countDownRunnable, INTERVAL);
		// Dropping the listener blocks repeat taps during the countdown. stopCountDown restores
		// it.
		codeGetView.setOnClickListener(null);
	}

	/**
	 * 结束倒计时
	 */
	private void stopCountDown() {
		removeRunnable(countDownRunnable);
		codeGetView.setText(R.string.obtion_again);
		codeGetView
				.setBackgroundResource(R.drawable.selector_yellow1_btn);
		codeGetView.setOnClickListener(this);
	}

	// 倒计时任务
	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			// Example: from 90, the first tick shows 89. The 90th tick reaches 0 and calls
			// stopCountDown instead of reposting, so the button stays disabled for about 90
			// seconds.
			countDown--;
			if (countDown <= 0) {
				stopCountDown();
			} else {
				codeGetView.setText(getString(R.string.wait_seconds,
						countDown));
				// 继续倒计时
				postRunnable(countDownRunnable, INTERVAL);
			}
		}
	};
}
