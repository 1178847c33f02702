package com.vr2.activity;

import android.content.Context;
import android.view.View;

import com.calridex.lib.utils.IntentUtils;
import com.vr2.R;
import com.vr2.abs.AbsTitleActivity;

/**
 * @category 我的发表
 */
public class UserArticlesActivity extends AbsTitleActivity {

	/**
	 * Starts this screen with no extras.
	 */
	public static void startActivity(Context context){
		IntentUtils.start_activity(context, UserArticlesActivity.class);
	}
	@Override
	protected String titleName() {
		return getString(R.string.title_user_articles);
	}

	@Override
	protected int resContentViewId() {
		// Uses the shared container layout; onInitView adds nothing to it.
		return R.layout.activity_container_layout;
	}

	@Override
	protected void onInitView(View contenerView) {
	}

}
