package com.vr2.abs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are built and filled by ListItemControllers, one per row view.
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList = new ArrayList<T>();

	public AbsAdapter(Context context) {
		mContext = context;
	}

	public abstract ListItemController<T> onNewController();

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemController<T> controller;
		View view = convertView;
		if (view == null || !(view.getTag() instanceof ListItemController)) {
			controller = onNewController();
			view = controller.inflate(mContext);
			view.setTag(controller);
		} else {
			controller = (ListItemController<T>) view.getTag();
			controller.unbind(mContext, view);
		}
		controller.bind(mContext, getItem(position), view);
		return view;
	}
}
