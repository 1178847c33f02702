/*
 * Holds the application identifier for the Weixin integration.
 */
package com.vr2.myshare.weixin;

public class Constants
{
	public  static final  String		 APP_ID = "YOUR_WEIXIN_APP_ID";
}
