/*
 * Shows a channel card with a background resource, title and optional intro, and opens that
 * channel's article list when the card or its background is tapped. inflate caches the views that
 * bind and onClick rely on.
 */
package com.vr2.activity.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.lib.utils.StringUtils;
import com.vr2.R;
import com.vr2.abs.ListItemController;
import com.vr2.activity.ArticleChannelActivity;
import com.vr2.activity.item.ChannelItem;

/**
 * 频道item
 *
 */
public class ChannelItemController implements ListItemController<ChannelItem> {

	private ImageView channelBgView;
	private TextView titleView;
	private TextView introView;
	
	private ChannelItem item;
	private Context context;

	public ChannelItemController() {
		super();
	}
	
	@Override
	public View inflate(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.list_channel_item_layout, null);
		channelBgView = (ImageView) view.findViewById(R.id.item_channel_bg);
		titleView = (TextView) view.findViewById(R.id.item_title);
		introView = (TextView) view.findViewById(R.id.item_intro);
        return view;
	}

	@Override
	public void bind(Context context, ChannelItem newItem, View view) {
		item = newItem;
		// bgRes is a drawable resource id set as the background rather than an image loaded from a
		// URL.
		channelBgView.setBackgroundResource(item.bgRes);
		titleView.setText(item.title);
		if (!StringUtils.isNullEmpty(item.intro)) {
			introView.setText(item.intro);
		} else {
			// Cleared explicitly so a reused view does not keep the previous channel's intro.
			introView.setText("");
		}
		channelBgView.setOnClickListener(this);
		view.setOnClickListener(this);
	}

	@Override
	public void unbind(Context context, View view) {
		view.setOnClickListener(null);
	}
	
	@Override
	public void onClick(View v) {
		// Passes the title and typeid of the last bound channel.
		ArticleChannelActivity.startActivity(context, item.title, item.typeid);
	}
}
