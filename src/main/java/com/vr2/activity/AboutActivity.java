/*
 * Shows the about screen inside the shared titled layout and makes one view clickable. Tapping it
 * copies a string resource to the clipboard, and when the copy succeeds it opens an attention
 * dialog with explanatory text.
 */
package com.vr2.activity;

import android.content.Context;
import android.view.View;

import com.calridex.lib.utils.IntentUtils;
import com.vr2.R;
import com.vr2.abs.AbsTitleActivity;
import com.vr2.utils.ClipUtils;
import com.vr2.view.dialog.AttentionDialog;

public class AboutActivity extends AbsTitleActivity {
	public static void startActivity(Context context) {
		IntentUtils.start_activity(context, AboutActivity.class);
	}
	/**********************************/
	/******** 根据需求复写以下方法*********/
	/**********************************/
	@Override
	protected String titleName() {
		return getString(R.string.title_about);
	}
	
	@Override
	protected int resContentViewId() {
		return R.layout.activity_about_layout;
	}

	@Override
	protected void onInitView(View container) {
		setClickable(container, R.id.calridex_wx);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
        case R.id.calridex_wx:
        	doCalridexWx();
        	break;
		}
	}
	
	private void doCalridexWx() {
		// ClipUtils.copy reports success as a boolean, and the dialog appears only when it returns
		// true, so a failed copy shows nothing.
		if(ClipUtils.copy(this, getString(R.string.attention_wx))) {
			AttentionDialog dialog = new AttentionDialog(this, getString(R.string.attention_wx_content), true);
			dialog.show();
		}
	}
}
