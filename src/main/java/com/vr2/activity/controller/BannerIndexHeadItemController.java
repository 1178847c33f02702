/*
 * Shows one banner image across the full device width at a height given by the caller, and opens
 * the bound banner's article when tapped. The constructor fixes the size and the placeholder
 * resource, inflate applies the size, and bind loads the image URL.
 */
package com.vr2.activity.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calridex.lib.imageview.SmartImageView;
import com.calridex.lib.utils.StringUtils;
import com.vr2.R;
import com.vr2.abs.HeadItemController;
import com.vr2.activity.ArticleDetailActivity;
import com.vr2.activity.item.BannerItem;
import com.vr2.utils.DisplayUtils;

/**
 * 首页banner
 *
 */
public class BannerIndexHeadItemController implements HeadItemController<BannerItem>, View.OnClickListener {

	protected SmartImageView imageview;
	
	private BannerItem item;
	/**
	 * One LayoutParams instance is built in the constructor and set on the image of every view
	 * this controller inflates.
	 */
	private ViewGroup.LayoutParams params = null;
	private Context context;
	private int resId;
	private int width = 0, height = 0;
	
	public BannerIndexHeadItemController(Context context, int resId, int height) {
		this.context = context;
		this.resId = resId;
        this.width = DisplayUtils.getDeviceWidth(context);
        this.height = height;
        params = new ViewGroup.LayoutParams(width, height);
	}
	
	@Override
	public View inflate(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.include_head_item_layout, null);
        imageview = (SmartImageView) view.findViewById(R.id.head_item_layout_imageview);
        imageview.setLayoutParams(params);
        return view;
	}

	@Override
	public void bind(Context context, BannerItem newItem, View view) {
		item = newItem;
		// A null item leaves the image as it was and takes the click listener away.
		if (item != null) {
			// resId, passed to the constructor, is the drawable given alongside the URL.
			imageview.setImageUrl(StringUtils.nullStrToEmpty(item.litpic), resId);
			view.setOnClickListener(this);
		} else {
			view.setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View v) {
		// Reached only after a non-null bind, the only place the listener is set; it uses the
		// constructor's context, not the one given to inflate.
		ArticleDetailActivity.startActivity(context, item.id);
	}

}
