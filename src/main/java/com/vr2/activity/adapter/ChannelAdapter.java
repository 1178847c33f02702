/*
 * Column list adapter that adds nothing to its base class except the row controller: each row is
 * drawn by a new channel item controller.
 */
package com.vr2.activity.adapter;

import android.content.Context;

import com.vr2.abs.AbsAdapter;
import com.vr2.abs.ListItemController;
import com.vr2.activity.controller.ChannelItemController;
import com.vr2.activity.item.ChannelItem;

/**
 * @说明: 文章栏目列表适配器
 * 
 */
public class ChannelAdapter extends AbsAdapter<ChannelItem> {

	public ChannelAdapter(Context context) {
		super(context);
	}

	@Override
	public ListItemController<ChannelItem> onNewController() {
		return new ChannelItemController();
	}
	
	

}
