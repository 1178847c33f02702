/*
 * Fills one article comment row: inflate builds the row and caches its avatar, sex icon and text
 * views in fields, and bind then writes one FeedbackItem into those cached views. bind reads those
 * fields, so inflate must run first on the same controller.
 */
package com.vr2.activity.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.lib.imageview.CircleImageView;
import com.calridex.lib.utils.DateUtils;
import com.calridex.lib.utils.StringUtils;
import com.vr2.R;
import com.vr2.abs.ListItemController;
import com.vr2.activity.item.FeedbackItem;

/**
 * 文章留言
 *
 */
public class ArticleCommentItemController implements ListItemController<FeedbackItem> {

	private CircleImageView faceIcon;
	private ImageView sexIcon;
	private TextView titleView, msgView, timeView, addrView;
	
	/**
	 * Holds the most recently bound comment; nothing here reads it after bind.
	 */
	private FeedbackItem item;
	/**
	 * Set by inflate, but bind uses the Context passed to it instead.
	 */
	protected Context context;

	public ArticleCommentItemController() {
		super();
	}
	
	@Override
	public View inflate(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.list_comment_item_layout, null);
		faceIcon = (CircleImageView) view.findViewById(R.id.comment_face);
		titleView = (TextView) view.findViewById(R.id.comment_title);
		sexIcon = (ImageView) view.findViewById(R.id.comment_sex);
		msgView = (TextView) view.findViewById(R.id.comment_msg);
		timeView = (TextView) view.findViewById(R.id.comment_time);
		addrView = (TextView) view.findViewById(R.id.comment_addr);
        return view;
	}

	@Override
	public void bind(Context context, FeedbackItem newItem, View view) {
		item = newItem;
		
		// The image request is skipped when there is no face URL, and user_face is shown; otherwise
		// user_face is passed along as the fallback drawable.
		if (!StringUtils.isNullEmpty(item.face)) {
			faceIcon.setImageUrl(StringUtils.nullStrToEmpty(item.face), R.drawable.user_face);
		} else {
			faceIcon.setImageUrl(null, R.drawable.user_face);
		}
		titleView.setText(StringUtils.nullStrToEmpty(item.writer));
		// Only the exact string 男 picks the male icon and colour; null, an empty string or any
		// other value falls to the female icon and colour.
		if ("男".equals(item.sex)) {
			sexIcon.setImageResource(R.drawable.article_user_m);
			titleView.setTextColor(context.getResources().getColor(R.color.article_comment_male_color));
		} else {
			sexIcon.setImageResource(R.drawable.article_user_f);
			titleView.setTextColor(context.getResources().getColor(R.color.article_comment_female_color));
		}
		msgView.setText(item.msg);
		// dtime goes through DateUtils.friendly_time before display, unlike the raw time shown in
		// the user feedback list.
		timeView.setText(StringUtils.nullStrToEmpty(DateUtils.friendly_time(item.dtime)));
		addrView.setText(StringUtils.nullStrToEmpty(item.addr));
	}

	/**
	 * bind registers no listeners, so there is nothing to release here.
	 */
	@Override
	public void unbind(Context context, View view) {
		
	}
	
	/**
	 * No view is given this controller as a click listener, so row clicks do nothing.
	 */
	@Override
	public void onClick(View v) {
		
	}
}
