/*
 * Titled list of the user's favorites; this AbsTitleListActivity subclass provides only a
 * UserFavoriteAdapter and the title string, and the base class handles the list itself.
 */
package com.vr2.activity;

import android.content.Context;

import com.calridex.lib.utils.IntentUtils;
import com.vr2.R;
import com.vr2.abs.AbsTitleListActivity;
import com.vr2.abs.LoadAdapter;
import com.vr2.activity.adapter.UserFavoriteAdapter;

/**
 * @category 我的收藏
 */

public class UserFavoriteActivity extends AbsTitleListActivity {
	
	public static void startActivity(Context context){
		IntentUtils.start_activity(context, UserFavoriteActivity.class);
	}

	@Override
	protected LoadAdapter getLoadAdapter() {
		return new UserFavoriteAdapter(this);
	}

	@Override
	protected String titleName() {
		return getString(R.string.title_favorite);
	}
}
