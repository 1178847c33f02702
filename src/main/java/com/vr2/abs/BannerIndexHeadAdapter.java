/*
 * Looping banner adapter; each new item controller gets the context, the default image resource
 * and the height fixed at construction.
 */
package com.vr2.abs;

import android.content.Context;

import com.vr2.activity.controller.BannerIndexHeadItemController;
import com.vr2.activity.item.BannerItem;

public class BannerIndexHeadAdapter extends AbsHeadAdapter<BannerItem> {

	private int height;
	public BannerIndexHeadAdapter(Context context, int height) {
		super(context);
		this.height = height;
	}

	@Override
	public HeadItemController<BannerItem> onNewItemController(int defaultImageResId) {
		return new BannerIndexHeadItemController(mContext, defaultImageResId, height);
	}
}
