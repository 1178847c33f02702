/*
 * Loads the article list of one category page by page. Each request carries the type id and page
 * number, each response's entities are converted to article items in order, and paging stops once
 * a response is null or holds under 20 entries. Every row is drawn by a new article list item
 * controller.
 */
package com.vr2.activity.adapter;

import android.content.Context;

import com.calridex.lib.protocol.IRequest;
import com.vr2.abs.ListItemController;
import com.vr2.abs.LoadAdapter;
import com.vr2.activity.controller.ArticleListItemController;
import com.vr2.activity.item.ArticleListItem;
import com.vr2.protocol.action.ArticleListAction;
import com.vr2.protocol.entity.ArticleListEntity;
import com.vr2.protocol.response.ArticleListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 文章列表适配器
 * 
 */
public class ArticleListAdapter extends LoadAdapter<ArticleListItem, ArticleListResponse> {

	/**
	 * Category id given at construction and only assigned there, so showing a different category
	 * needs a new adapter.
	 */
	private int typeid;

	public ArticleListAdapter(Context context, int typeid) {
		super(context);
		this.typeid = typeid;
	}

	@Override
	public IRequest onNewRequest(int page) {
		IRequest requestNews = ArticleListAction.newInstance(mContext, typeid, page);
		return requestNews;
	}

	@Override
	public List<ArticleListItem> buildPageFrom(ArticleListResponse response) {
		List<ArticleListItem> list = new ArrayList<ArticleListItem>();
		List<ArticleListEntity> entity = response.list;
		for (int i = 0; i < entity.size(); i++) {
			ArticleListEntity articleEntity = entity.get(i);
			ArticleListItem item = ArticleListItem.convert(articleEntity);
			list.add(item);
		}

		return list;
	}

	@Override
	public boolean isLastPage(ArticleListResponse response) {
		return response == null || response.list.size() < 20;
	}

	@Override
	public ListItemController<ArticleListItem> onNewController() {
		return new ArticleListItemController();
	}
}
