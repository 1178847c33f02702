/*
 * Persists the latest account's fields in a private SharedPreferences file, one key per field, and
 * rebuilds an AccountToken from them. Save and clear write synchronously with commit. The read
 * always returns a new token, filling absent keys with defaults. getDemoAccountToken builds a
 * fixed token without touching storage.
 */
package com.vr2.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vr2.account.entity.AccountToken;

public class AccountPreference {

	private static final String ACCOUNT_MID = "account_mid";
	private static final String ACCOUNT_UNAME = "uname";
	private static final String ACCOUNT_SEX = "sex";
	private static final String ACCOUNT_FACE = "face";
	private static final String ACCOUNT_MTYPE = "mtype";
	private static final String ACCOUNT_USERID = "userid";
	private static final String PREFERENCE = "account_pref";

	/** 保存最近登陆的账号 */
	public static void saveLatestAccountToken(Context context, AccountToken token) {
		SharedPreferences prefer = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefer.edit();
		// token must be non-null. Each getter's value is written under its key, and commit blocks
		// until the write completes.
		edit.putInt(ACCOUNT_MID, token.getMid());
		edit.putString(ACCOUNT_MTYPE, token.getMtype());
		edit.putString(ACCOUNT_USERID, token.getUserid());
		edit.putString(ACCOUNT_UNAME, token.getUname());
		edit.putString(ACCOUNT_SEX, token.getSex());
		edit.putString(ACCOUNT_FACE, token.getFace());
		edit.commit();
	}

	/** 获取上次登陆的账号 */
	public static AccountToken getLastestAccountToken(Context context) {
		SharedPreferences prefer = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		// Never returns null. With nothing stored, the token has mid 0, empty strings and a fixed
		// default sex string, which AccountManager treats as not logged in.
		AccountToken token = new AccountToken();
		token.setMid(prefer.getInt(ACCOUNT_MID, 0));
		token.setMtype(prefer.getString(ACCOUNT_MTYPE, ""));
		token.setUserid(prefer.getString(ACCOUNT_USERID, ""));
		token.setUname(prefer.getString(ACCOUNT_UNAME, ""));
		token.setSex(prefer.getString(ACCOUNT_SEX, "保密"));
		token.setFace(prefer.getString(ACCOUNT_FACE, ""));
		return token;
	}

	/**
	 * 模拟测试
	 */
	public static AccountToken getDemoAccountToken(Context context) {
		// Face is left unset in this fixed token.
		AccountToken token = new AccountToken();
		token.setMid(1);
		token.setMtype("个人");
		token.setUserid("1");
		token.setUname("小小");
		token.setSex("保密");
		return token;
	}

	/** 手动登出(清空最后一次的登陆用户) */
	public static void clearAccountToken(Context context) {
		// Removes every key written by saveLatestAccountToken, so the next read gets defaults with
		// mid 0.
		SharedPreferences set = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefer = set.edit();
		prefer.remove(ACCOUNT_MID);
		prefer.remove(ACCOUNT_MTYPE);
		prefer.remove(ACCOUNT_USERID);
		prefer.remove(ACCOUNT_UNAME);
		prefer.remove(ACCOUNT_SEX);
		prefer.remove(ACCOUNT_FACE);
		prefer.commit();
	}

}
