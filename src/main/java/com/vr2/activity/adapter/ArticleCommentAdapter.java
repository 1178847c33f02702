/*
 * Pages one article's comments into a list: each page request carries the article id and page
 * number, each response's entities become row items in the same order, and a missing response or
 * one with fewer than 20 entries marks the end. Rows are drawn by a new comment item controller.
 */
package com.vr2.activity.adapter;

import android.content.Context;

import com.calridex.lib.protocol.IRequest;
import com.vr2.abs.ListItemController;
import com.vr2.abs.LoadAdapter;
import com.vr2.activity.controller.ArticleCommentItemController;
import com.vr2.activity.item.FeedbackItem;
import com.vr2.protocol.action.FeedbackAction;
import com.vr2.protocol.entity.FeedbackEntity;
import com.vr2.protocol.response.FeedbackResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 文章评论列表适配器
 * 
 */
public class ArticleCommentAdapter extends LoadAdapter<FeedbackItem, FeedbackResponse> {

	/**
	 * Article id, fixed at construction and sent with every page request.
	 */
	private int aid;

	public ArticleCommentAdapter(Context context, int aid) {
		super(context);
		this.aid = aid;
	}

	@Override
	public IRequest onNewRequest(int page) {
		IRequest requestNews = FeedbackAction.newInstanceForList(mContext, aid, page);
		return requestNews;
	}

	@Override
	public List<FeedbackItem> buildPageFrom(FeedbackResponse response) {
		List<FeedbackItem> list = new ArrayList<FeedbackItem>();
		List<FeedbackEntity> entity = response.list;
		for (int i = 0; i < entity.size(); i++) {
			FeedbackEntity feedbackEntity = entity.get(i);
			FeedbackItem item = FeedbackItem.convert(feedbackEntity);
			list.add(item);
		}

		return list;
	}

	@Override
	public boolean isLastPage(FeedbackResponse response) {
		// The null check comes first, so a missing response counts as the end without its list
		// being read; 19 entries ends paging, a full page of 20 does not.
		return response == null || response.list.size() < 20;
	}

	@Override
	public ListItemController<FeedbackItem> onNewController() {
		return new ArticleCommentItemController();
	}
}
