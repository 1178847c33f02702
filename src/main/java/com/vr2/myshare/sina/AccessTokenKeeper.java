/*
 * Stores and restores a Weibo Oauth2AccessToken as three entries in a private SharedPreferences
 * file: the uid, the token string and the expiry time. Reading right after writing on the same
 * Context gives back a token with the same three values.
 */
package com.vr2.myshare.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博授权信息: the token of the last Weibo sign-in, kept in its own preference file.
 */
public class AccessTokenKeeper {

	private static final String SINA_UID = "sina_uid";
	private static final String SINA_TOKEN = "sina_token";
	private static final String SINA_EXPIRES = "sina_expires";
	/**
	 * All three keys live in this one file, apart from the app's other preferences.
	 */
	private static final String PREFERENCE = "sina_pref";

	/** 保存授权信息 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences prefer = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefer.edit();
		edit.putString(SINA_UID, token.getUid());
		edit.putString(SINA_TOKEN, token.getToken());
		edit.putLong(SINA_EXPIRES, token.getExpiresTime());
		// commit() writes before it returns, so a readAccessToken call right after sees the new
		// values.
		edit.commit();
	}

	/** 读取授权信息; with nothing saved the token is empty and its session not valid */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences prefer = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(prefer.getString(SINA_UID, ""));
		token.setToken(prefer.getString(SINA_TOKEN, ""));
		// The expiry falls back to 0 when nothing was saved.
		token.setExpiresTime(prefer.getLong(SINA_EXPIRES, 0));
		return token;
	}
}
