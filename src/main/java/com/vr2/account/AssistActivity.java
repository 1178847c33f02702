/*
 * Bridges a Loginer into the account screens: a caller stores it with setInvoker, onCreate takes
 * it and clears the static slot, then opens UserIndexActivity for a result using the Loginer's
 * request code. onActivityResult hands that result to the Loginer and finishes.
 */
package com.vr2.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.vr2.account.utils.Loginer;

public class AssistActivity extends Activity {

	private Loginer loginer;
	private static Loginer sLoginer;

	public static void setInvoker(Loginer l) {
		sLoginer = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (sLoginer == null) {
			finish();
		} else {
			loginer = sLoginer;
			// Clearing the slot lets each setInvoker call serve one launch; a recreated instance
			// finds null and finishes at once.
			sLoginer = null;
			Intent intent = new Intent();
			intent.setClass(this, UserIndexActivity.class);
			startActivityForResult(intent, loginer.getRequestCode());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (loginer != null) {
			loginer.onActivityResult(requestCode, resultCode, data);
			finish();
		}
	}

}
