/*
 * Pages the articles the signed-in user has liked. Each request carries the account's member id
 * and the page number, article entities become like items in order, and a null response or one
 * under 20 entries ends paging. Rows use a like item controller.
 */
package com.vr2.activity.adapter;

import android.content.Context;

import com.calridex.lib.protocol.IRequest;
import com.vr2.abs.ListItemController;
import com.vr2.abs.LoadAdapter;
import com.vr2.account.utils.AccountManager;
import com.vr2.activity.controller.UserDiggItemController;
import com.vr2.activity.item.UserDiggItem;
import com.vr2.protocol.action.UserArticleDiggListAction;
import com.vr2.protocol.entity.ArticleListEntity;
import com.vr2.protocol.response.UserArticleDiggResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 个人“点赞”的文章列表适配器
 * 
 */
public class UserDiggsAdapter extends LoadAdapter<UserDiggItem, UserArticleDiggResponse> {

	public UserDiggsAdapter(Context context) {
		super(context);
	}

	@Override
	public IRequest onNewRequest(int page) {
		// The member id is looked up on every request, so a change of account shows up on the next
		// page or refresh without a new adapter.
		int mid = AccountManager.getInstance().getMid(mContext);
		IRequest requestNews = UserArticleDiggListAction.newInstance(mContext, mid, page);
		return requestNews;
	}

	@Override
	public List<UserDiggItem> buildPageFrom(UserArticleDiggResponse response) {
		List<UserDiggItem> list = new ArrayList<UserDiggItem>();
		List<ArticleListEntity> entities = response.list;
		for (int i = 0; i < entities.size(); i++) {
				ArticleListEntity entity = entities.get(i);
				UserDiggItem item = UserDiggItem.convert(entity);
				list.add(item);
		}
		return list;
	}

	@Override
	public boolean isLastPage(UserArticleDiggResponse response) {
		return response == null || response.list.size() < 20;
	}

	@Override
	public ListItemController<UserDiggItem> onNewController() {
		return new UserDiggItemController();
	}
}
