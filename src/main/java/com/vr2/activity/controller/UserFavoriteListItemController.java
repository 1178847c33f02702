/*
 * Binds one favorite row by passing the item's picture, title, type name, add time, click count
 * and message count to show(), and opens that article's detail screen on a tap.
 */
package com.vr2.activity.controller;

import android.content.Context;
import android.view.View;

import com.vr2.activity.ArticleDetailActivity;
import com.vr2.activity.item.UserFavoriteListItem;

/**
 * 我的收藏: shows when the article was stowed, as the server gives it.
 */
public class UserFavoriteListItemController extends ArticleRowController<UserFavoriteListItem> {

	@Override
	public void bind(Context context, UserFavoriteListItem newItem, View view) {
		show(newItem, newItem.litpic, newItem.title, newItem.typename, newItem.addtime, newItem.click, newItem.msgnum);
	}

	@Override
	public void onClick(View v) {
		// item.id is narrowed to int, the type ArticleDetailActivity.startActivity takes.
		ArticleDetailActivity.startActivity(context, (int) item.id);
	}
}
