package com.vr2.activity.controller;

import android.content.Context;
import android.view.View;

import com.calridex.lib.utils.DateUtils;
import com.vr2.activity.ArticleDetailActivity;
import com.vr2.activity.item.UserDiggItem;

/**
 * 我的点赞
 */
public class UserDiggItemController extends ArticleRowController<UserDiggItem> {

	@Override
	public void bind(Context context, UserDiggItem newItem, View view) {
		show(newItem, newItem.litpic, newItem.title, newItem.typename, DateUtils.friendly_time(newItem.pubdate),
				newItem.click, newItem.msgnum);
	}

	@Override
	public void onClick(View v) {
		ArticleDetailActivity.startActivity(context, (int) item.id);
	}
}
