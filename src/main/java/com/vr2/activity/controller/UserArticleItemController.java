package com.vr2.activity.controller;

import android.content.Context;
import android.view.View;

import com.calridex.lib.utils.DateUtils;
import com.vr2.activity.ArticleDetailActivity;
import com.vr2.activity.item.UserArticleItem;

/**
 * 我的发表
 */
public class UserArticleItemController extends ArticleRowController<UserArticleItem> {

	@Override
	public void bind(Context context, UserArticleItem newItem, View view) {
		show(newItem, newItem.litpic, newItem.title, newItem.description, DateUtils.friendly_time(newItem.dtime),
				newItem.click, newItem.msgnum);
	}

	@Override
	public void onClick(View v) {
		ArticleDetailActivity.startActivity(context, item.id);
	}
}
