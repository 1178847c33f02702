/*
 * Weibo OAuth settings that SinaManager.doLogin passes to WeiboAuth: the app key, the redirect
 * page for authorization, and the requested permissions as one comma-separated scope string.
 */
package com.vr2.myshare.sina;

public interface Constants {
	/** 应用的APP_KEY */
	public static final String APP_KEY      = "YOUR_APP_KEY";

	/** 授权回调页 */
	public static final String REDIRECT_URL = "http://www.sina.com";

	/** 授权时申请的权限范围，多个权限用逗号分隔 */
	public static final String SCOPE =
			"email,direct_messages_read,direct_messages_write,"
					+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
					+ "follow_app_official_microblog,invitation_write";
}
