/*
 * Shows the user's own published articles in a titled list backed by UserArticleAdapter, and adds
 * a publish action to the title bar that opens ArticleUploadIndexActivity.
 */
package com.vr2.activity;

import android.content.Context;
import android.view.View;

import com.calridex.lib.utils.IntentUtils;
import com.vr2.R;
import com.vr2.abs.AbsTitleListActivity;
import com.vr2.abs.LoadAdapter;
import com.vr2.activity.adapter.UserArticleAdapter;

/**
 * @category 我的发表
 */
public class UserArticlesActivity extends AbsTitleListActivity {

	public static void startActivity(Context context){
		IntentUtils.start_activity(context, UserArticlesActivity.class);
	}
	@Override
	protected String titleName() {
		return getString(R.string.title_user_articles);
	}

	@Override
	protected int resContentViewId() {
		// Uses the shared container layout, filled by the list.
		return R.layout.activity_container_layout;
	}

	@Override
	protected LoadAdapter getLoadAdapter() {
		return new UserArticleAdapter(this);
	}

	@Override
	protected void onInitView(View contenerView) {
		// super runs first so the base list setup is done before the title action is shown with
		// the publish label.
		super.onInitView(contenerView);
		setShowActionTextView(true, getString(R.string.publish));
	}

	/**
	 * The title bar's action opens the publish screen.
	 */
	@Override
	protected void doActionBtn() {
		ArticleUploadIndexActivity.startActivity(this);
	}

}
