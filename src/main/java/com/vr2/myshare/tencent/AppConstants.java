/*
 * String constants for the share module: the QQ app id that QQManager passes to
 * Tencent.createInstance, extra key names grouped under ShowMsgActivity, and the WeChat app id,
 * action and result key names.
 */
package com.vr2.myshare.tencent;

public class AppConstants {

	public static final String APP_ID =  "YOUR_QQ_APP_ID";
	
	public static class ShowMsgActivity {
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}
	
	public final static String WX_APP_ID = "YOUR_WX_APP_ID";
	public final static String WX_ACTION = "action";
	public final static String WX_ACTION_INVITE = "invite";
	public final static String WX_RESULT = "result";
	public final static String WX_RESULT_CODE = "ret";
	public final static String WX_RESULT_MSG = "msg";
	
}
