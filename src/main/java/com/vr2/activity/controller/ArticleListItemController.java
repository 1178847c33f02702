package com.vr2.activity.controller;

import android.content.Context;
import android.view.View;

import com.calridex.lib.utils.DateUtils;
import com.vr2.activity.ArticleDetailActivity;
import com.vr2.activity.ArticleMallDetailActivity;
import com.vr2.activity.ArticleVideoDetailActivity;
import com.vr2.activity.item.ArticleListItem;
import com.vr2.protocol.ApiUtils;

/**
 * 文章列表item: a tap opens the article on the screen of its category.
 */
public class ArticleListItemController extends ArticleRowController<ArticleListItem> {

	@Override
	public void bind(Context context, ArticleListItem newItem, View view) {
		show(newItem, newItem.litpic, newItem.title, newItem.typename, DateUtils.friendly_time(newItem.pubdate),
				newItem.click, newItem.msgnum);
	}

	@Override
	public void onClick(View v) {
		if (item.typeid == ApiUtils.TYPE_ID_VIDEO) {
			ArticleVideoDetailActivity.startActivity(context, (int) item.id);
		} else if (item.typeid == ApiUtils.TYPE_ID_MALL) {
			ArticleMallDetailActivity.startActivity(context, (int) item.id);
		} else {
			ArticleDetailActivity.startActivity(context, (int) item.id);
		}
	}
}
