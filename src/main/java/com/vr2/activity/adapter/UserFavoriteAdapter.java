/*
 * Pages the signed-in user's favourites. Requests carry the member id and page number, favourite
 * entities are converted to list items in order, and paging ends on a null response or one with
 * fewer than 20 entries. Each row gets a new favourite item controller.
 */
package com.vr2.activity.adapter;

import android.content.Context;

import com.calridex.lib.protocol.IRequest;
import com.vr2.abs.ListItemController;
import com.vr2.abs.LoadAdapter;
import com.vr2.account.utils.AccountManager;
import com.vr2.activity.controller.UserFavoriteListItemController;
import com.vr2.activity.item.UserFavoriteListItem;
import com.vr2.protocol.action.UserFavoriteListAction;
import com.vr2.protocol.entity.UserFavoriteListEntity;
import com.vr2.protocol.response.UserFavoriteListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 我的收藏适配器
 * 
 */
public class UserFavoriteAdapter extends LoadAdapter<UserFavoriteListItem, UserFavoriteListResponse> {

	public UserFavoriteAdapter(Context context) {
		super(context);
	}

	@Override
	public IRequest onNewRequest(int page) {
		// The member id is fetched on each request rather than stored, so the account signed in at
		// request time is the one queried.
		int mid = AccountManager.getInstance().getMid(mContext);
		IRequest requestNews = UserFavoriteListAction.newInstance(mContext, mid, page);
		return requestNews;
	}

	@Override
	public List<UserFavoriteListItem> buildPageFrom(UserFavoriteListResponse response) {
		List<UserFavoriteListItem> list = new ArrayList<UserFavoriteListItem>();
		List<UserFavoriteListEntity> entities = response.list;
		for (int i = 0; i < entities.size(); i++) {
			UserFavoriteListEntity entity = entities.get(i);
			UserFavoriteListItem item = UserFavoriteListItem.convert(entity);
			list.add(item);
		}
		return list;
	}

	@Override
	public boolean isLastPage(UserFavoriteListResponse response) {
		// A full page of exactly 20 is not treated as the last.
		return response == null || response.list.size() < 20;
	}

	@Override
	public ListItemController<UserFavoriteListItem> onNewController() {
		return new UserFavoriteListItemController();
	}
}
