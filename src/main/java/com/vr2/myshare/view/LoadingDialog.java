/*
 * A ProgressDialog that takes its message and cancelability in the same call that shows it.
 */
package com.vr2.myshare.view;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}
	
	/**
	 * Message and cancelable are set before show, so the dialog appears with them already applied.
	 */
	public void show(String message, boolean cancelable) {
		setIndeterminate(false);
		setMessage(message);
		setCancelable(cancelable);
		show();
	}
}
