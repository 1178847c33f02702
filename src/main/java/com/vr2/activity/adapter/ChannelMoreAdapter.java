/*
 * Lays channels out two per row in a view group, building a new controller and view for every row.
 */
package com.vr2.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vr2.activity.controller.ChannelMoreItemController;
import com.vr2.activity.item.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 文章频道列表,每行显示2个item
 * 
 */
public class ChannelMoreAdapter {

	private List<ChannelItem> items = new ArrayList<ChannelItem>();
	private Context context;
	
	public ChannelMoreAdapter(Context context) {
		this.context = context;
	}
	
	public void setList(List<ChannelItem> list){
		items = list;
	}
	
	public void setGroupView(ViewGroup viewGroup){
		if (viewGroup != null) {
			viewGroup.removeAllViews();
			int len = items.size();
			for (int i = 0; i < len; i++) {
				ChannelItem item = null;
				try {
					item = items.get(i);
				} catch (Exception e) {
				}
				// This step plus the loop's own increment moves i by two per row; with 5 items the
				// rows are 0–1, 2–3, then 4 with a null partner, since the lookup of index 5 fails
				// and the catch leaves item1 null.
				i++;
				ChannelItem item1 = null;
				try {
					item1 = items.get(i);
				} catch (Exception e) {
				}
				ChannelMoreItemController controller = new ChannelMoreItemController();
				View convertView = controller.inflate(context);
				// The last flag first holds on the final row: at i = 5 for 5 items, at i = 3 for 4
				// items.
				controller.bind(context, item, item1, len - 1 <= i);
				viewGroup.addView(convertView, new LinearLayout.LayoutParams(-1, -1));
			}
		}
	}
	
}
