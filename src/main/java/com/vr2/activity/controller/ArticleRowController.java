package com.vr2.activity.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calridex.lib.imageview.SmartImageView;
import com.calridex.lib.utils.StringUtils;
import com.vr2.R;
import com.vr2.abs.ListItemController;

/**
 * An article row: picture, title, type name, time and counts. Subclasses fill it from their item
 * and open the item's article on a tap.
 */
public abstract class ArticleRowController<T> implements ListItemController<T> {

	protected Context context;
	protected T item;
	private SmartImageView iconView;
	private TextView titleView, typeView, timeView, countView;

	@Override
	public View inflate(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.list_article_item_layout, null);
		iconView = (SmartImageView) view.findViewById(R.id.item_icon);
		titleView = (TextView) view.findViewById(R.id.item_title);
		typeView = (TextView) view.findViewById(R.id.item_intro);
		timeView = (TextView) view.findViewById(R.id.item_time);
		countView = (TextView) view.findViewById(R.id.item_msg);
		view.setOnClickListener(this);
		return view;
	}

	protected void show(T newItem, String litpic, String title, String typename, String time, int click, int msgnum) {
		item = newItem;
		iconView.setImageUrl(StringUtils.nullStrToEmpty(litpic), R.drawable.loading_icon);
		titleView.setText(StringUtils.nullStrToEmpty(title));
		typeView.setText(StringUtils.nullStrToEmpty(typename));
		timeView.setText(StringUtils.nullStrToEmpty(time));
		countView.setText(context.getString(R.string.article_counts, click, msgnum));
	}

	@Override
	public void unbind(Context context, View view) {
	}
}
