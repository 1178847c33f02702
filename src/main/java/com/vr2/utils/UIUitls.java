/*
 * Every verify method goes through verify(). A null or blank value shows the empty tip; otherwise
 * a whole-string regex match decides whether the format tip shows. The regex sees the untrimmed
 * value, so a leading or trailing blank fails the patterns that exclude blanks.
 */
package com.vr2.utils;

import android.content.Context;
import android.widget.EditText;

import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;

import java.util.regex.Pattern;

/**
 * Form checks: each shows its own toast and returns false for an empty or malformed value.
 */
public class UIUitls {

	/**
	 * The pattern takes http or https, then at least two dot-joined labels of word characters or
	 * hyphens, an optional port and a path without blanks. A host with one label, such as
	 * localhost, fails.
	 */
	private static final Pattern URL = Pattern.compile("^https?://[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?$");

	public static boolean IsUrl(String url) {
		// Trims the value first, unlike verify.
		return url != null && URL.matcher(url.trim()).matches();
	}

	public static void requestFocus(EditText view) {
		view.requestFocus();
		// Puts the cursor after the last character.
		view.setSelection(view.getText().length());
	}

	private static boolean verify(Context context, String value, String regex, int emptyTip, int formatTip) {
		if (value == null || value.trim().length() == 0) {
			ToastUtils.show(context, emptyTip);
			return false;
		}
		if (!value.matches(regex)) {
			ToastUtils.show(context, formatTip);
			return false;
		}
		return true;
	}

	/** A user name: 3 to 30 characters, no blanks. */
	public static boolean verifyName(Context context, String name) {
		return verify(context, name, "\\S{3,30}", R.string.verify_name_empty, R.string.verify_name_format);
	}

	/** A password: 6 to 20 characters, no blanks. */
	public static boolean verifyPwd(Context context, String pwd) {
		return verify(context, pwd, "\\S{6,20}", R.string.verify_pwd_empty, R.string.verify_pwd_format);
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean verifyMobile(Context context, String mobile) {
		// Passes 13800000001; fails on 12 digits or on a number that starts with another digit.
		return verify(context, mobile, "1\\d{10}", R.string.verify_mobile_empty, R.string.verify_mobile_format);
	}

	/** An SMS code: 4 to 6 digits. */
	public static boolean verifyCode(Context context, String code) {
		return verify(context, code, "\\d{4,6}", R.string.verify_code_empty, R.string.verify_code_format);
	}

	/** A nickname: 2 to 16 characters, not starting or ending with a blank. */
	public static boolean verifyNickName(Context context, String nickname) {
		// Two non-blank ends around up to 14 characters of any kind except line breaks, so 2 to 16
		// characters in all.
		return verify(context, nickname, "\\S.{0,14}\\S", R.string.input_nickname_isnull_tip,
				R.string.verify_nickname_format);
	}

	/** An address: the located place, which must be known. */
	public static boolean verifyAddress(Context context, String address) {
		// Any value that passes the empty check already holds a non-blank character, so only the
		// empty tip can ever show.
		return verify(context, address, "(?s).*\\S.*", R.string.verify_address_empty, R.string.verify_address_empty);
	}
}
