package com.vr2.activity.adapter;

import android.content.Context;

import com.calridex.lib.protocol.IRequest;
import com.vr2.abs.ListItemController;
import com.vr2.abs.LoadAdapter;
import com.vr2.account.utils.AccountManager;
import com.vr2.activity.controller.UserArticleItemController;
import com.vr2.activity.item.UserArticleItem;
import com.vr2.protocol.action.UserArticleAction;
import com.vr2.protocol.entity.UserArticleEntity;
import com.vr2.protocol.response.UserArticleResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 我的发表列表适配器
 */
public class UserArticleAdapter extends LoadAdapter<UserArticleItem, UserArticleResponse> {

	public UserArticleAdapter(Context context) {
		super(context);
	}

	@Override
	public IRequest onNewRequest(int page) {
		int mid = AccountManager.getInstance().getMid(mContext);
		return UserArticleAction.newInstance(mContext, mid, page);
	}

	@Override
	public List<UserArticleItem> buildPageFrom(UserArticleResponse response) {
		List<UserArticleItem> list = new ArrayList<UserArticleItem>();
		for (UserArticleEntity entity : response.list) {
			list.add(UserArticleItem.convert(entity));
		}
		return list;
	}

	@Override
	public boolean isLastPage(UserArticleResponse response) {
		return response == null || response.list.size() < 20;
	}

	@Override
	public ListItemController<UserArticleItem> onNewController() {
		return new UserArticleItemController();
	}
}
