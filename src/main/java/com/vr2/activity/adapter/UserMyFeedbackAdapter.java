/*
 * Pages the comments the signed-in user has posted. Each request carries the member id and page
 * number, comment entities become row items in order, and a null response or one with fewer than
 * 20 entries ends paging. Rows use the user's comment item controller.
 */
package com.vr2.activity.adapter;

import android.content.Context;

import com.calridex.lib.protocol.IRequest;
import com.vr2.abs.ListItemController;
import com.vr2.abs.LoadAdapter;
import com.vr2.account.utils.AccountManager;
import com.vr2.activity.controller.UserMyFeedbackItemController;
import com.vr2.activity.item.UserMyFeedbackItem;
import com.vr2.protocol.action.UserMyFeedbackAction;
import com.vr2.protocol.entity.UserMyFeedbackEntity;
import com.vr2.protocol.response.UserMyFeedbackResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 个人评论列表适配器
 * 
 */
public class UserMyFeedbackAdapter extends LoadAdapter<UserMyFeedbackItem, UserMyFeedbackResponse> {

	/**
	 * Read once in the constructor, unlike the favourites and likes adapters, so for its whole
	 * lifetime this adapter requests the member who was signed in when it was built.
	 */
	private int mid = 0;

	public UserMyFeedbackAdapter(Context context) {
		super(context);
		mid = AccountManager.getInstance().getMid(context);
	}

	@Override
	public IRequest onNewRequest(int page) {
		IRequest requestNews = UserMyFeedbackAction.newInstance(mContext, mid, page);
		return requestNews;
	}

	@Override
	public List<UserMyFeedbackItem> buildPageFrom(UserMyFeedbackResponse response) {
		List<UserMyFeedbackItem> list = new ArrayList<UserMyFeedbackItem>();
		List<UserMyFeedbackEntity> entities = response.list;
		for (int i = 0; i < entities.size(); i++) {
			UserMyFeedbackEntity entity = entities.get(i);
			UserMyFeedbackItem item = UserMyFeedbackItem.convert(entity);
			list.add(item);
		}
		return list;
	}

	@Override
	public boolean isLastPage(UserMyFeedbackResponse response) {
		return response == null || response.list.size() < 20;
	}

	@Override
	public ListItemController<UserMyFeedbackItem> onNewController() {
		return new UserMyFeedbackItemController();
	}
}
