/*
 * Lays out two channel titles side by side in one row with an optional divider, opening the
 * matching channel when either title is tapped. Unlike the other list controllers it implements
 * only View.OnClickListener, and its bind takes two items plus a bottom flag, so a caller pairs
 * the channels itself and calls inflate, then bind, then unbind.
 */
package com.vr2.activity.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vr2.R;
import com.vr2.activity.ArticleChannelActivity;
import com.vr2.activity.item.ChannelItem;

/**
 * 频道item
 *
 */
public class ChannelMoreItemController implements View.OnClickListener {

	private TextView title1View;
	private TextView title2View;
	private View lineView;
	
	private ChannelItem item1, item2;
	private Context context;

	public ChannelMoreItemController() {
		super();
	}
	
	public View inflate(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.list_channel_more_item_layout, null);
		title1View = (TextView) view.findViewById(R.id.item_title_1);
		title2View = (TextView) view.findViewById(R.id.item_title_2);
		lineView = view.findViewById(R.id.item_line_layout);
        return view;
	}

	public void bind(Context context, ChannelItem item1, ChannelItem item2, boolean isBottom) {
		this.item1 = item1;
		this.item2 = item2;
		if (item1 != null) {
			title1View.setVisibility(View.VISIBLE);
			title1View.setText(item1.title);
			title1View.setOnClickListener(this);
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space so the row keeps its layout.
			title1View.setVisibility(View.INVISIBLE);
		}
		if (item2 != null) {
			title2View.setVisibility(View.VISIBLE);
			title2View.setText(item2.title);
			title2View.setOnClickListener(this);
		} else {
			title2View.setVisibility(View.INVISIBLE);
		}
		// The last row hides its divider line but keeps its space.
		if (isBottom) {
			lineView.setVisibility(View.INVISIBLE);
		} else {
			lineView.setVisibility(View.VISIBLE);
		}
	}

	public void unbind(Context context, View view) {
		title1View.setOnClickListener(null);
		title2View.setOnClickListener(null);
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view's id tells which of the two bound channels to open.
		switch (v.getId()) {
		case R.id.item_title_1:
			ArticleChannelActivity.startActivity(context, item1.title, item1.typeid);
			break;
		case R.id.item_title_2:
			ArticleChannelActivity.startActivity(context, item2.title, item2.typeid);
			break;
		}
	}
}
