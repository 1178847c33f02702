/*
 * Shows one of the user's own feedback entries with its time, message and article title, and opens
 * the commented article when the row is tapped. The click listener is attached once in inflate, so
 * onClick uses the item from the latest bind.
 */
package com.vr2.activity.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calridex.lib.utils.StringUtils;
import com.vr2.R;
import com.vr2.abs.ListItemController;
import com.vr2.activity.ArticleDetailActivity;
import com.vr2.activity.item.UserMyFeedbackItem;

/**
 * 我的留言
 *
 */
public class UserMyFeedbackItemController implements ListItemController<UserMyFeedbackItem> {

	private TextView msgView, timeView, titleView;
	
	private UserMyFeedbackItem item;
	private Context context;

	public UserMyFeedbackItemController() {
		super();
	}
	
	@Override
	public View inflate(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.list_user_feedback_item_layout, null);
		timeView = (TextView) view.findViewById(R.id.item_time);
		msgView = (TextView) view.findViewById(R.id.item_msg);
		titleView = (TextView) view.findViewById(R.id.item_title);
		view.setOnClickListener(this);
        return view;
	}

	@Override
	public void bind(Context context, UserMyFeedbackItem newItem, View view) {
		item = newItem;
		// dtime is shown as stored, with no date formatting.
		timeView.setText(StringUtils.nullStrToEmpty(item.dtime));
		msgView.setText(StringUtils.nullStrToEmpty(item.msg));
		// The article title is inserted into the user_feedback_title format string.
		titleView.setText(context.getResources().getString(R.string.user_feedback_title, StringUtils.nullStrToEmpty(item.arctitle)));
	}

	@Override
	public void unbind(Context context, View view) {
		
	}
	
	@Override
	public void onClick(View v) {
		// Opens the article by the item's aid.
		ArticleDetailActivity.startActivity(context, item.aid);
	}
}
