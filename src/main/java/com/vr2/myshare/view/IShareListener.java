/*
 * Callbacks reporting a share outcome: success, failure with a message, or login needed.
 */
package com.vr2.myshare.view;

public interface IShareListener {

	void shareSuccess();
	
	void shareFailure(String msg);
	
	void needLogin();
	
}
