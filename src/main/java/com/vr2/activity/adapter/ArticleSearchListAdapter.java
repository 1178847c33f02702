/*
 * Pages article search results with the same item conversion, 20-entry end rule and row controller
 * as the plain article list. It differs only in that each request carries a search word instead of
 * a category id.
 */
package com.vr2.activity.adapter;

import android.content.Context;

import com.calridex.lib.protocol.IRequest;
import com.vr2.abs.ListItemController;
import com.vr2.abs.LoadAdapter;
import com.vr2.activity.controller.ArticleListItemController;
import com.vr2.activity.item.ArticleListItem;
import com.vr2.protocol.action.ArticleSearchListAction;
import com.vr2.protocol.entity.ArticleListEntity;
import com.vr2.protocol.response.ArticleListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 文章列表搜索适配器
 * 
 */
public class ArticleSearchListAdapter extends LoadAdapter<ArticleListItem, ArticleListResponse> {

	/**
	 * Stays null until setSearchword is called; it is read again on every page request.
	 */
	private String searchword;

	public ArticleSearchListAdapter(Context context) {
		super(context);
	}

	/**
	 * A new word affects only requests built after this call; rows already loaded are not touched
	 * here.
	 */
	public void setSearchword(String searchword){
		this.searchword = searchword;
	}
	
	@Override
	public IRequest onNewRequest(int page) {
		IRequest requestNews = ArticleSearchListAction.newInstance(mContext,searchword, page);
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
		// Example: a response with 7 results is treated as the last page.
		return response == null || response.list.size() < 20;
	}

	@Override
	public ListItemController<ArticleListItem> onNewController() {
		return new ArticleListItemController();
	}
}
