/*
 * Builds a related-article tile whose frame and thumbnail are sized from the screen width in
 * inflate, then binds one ArticleLinkDataEntity into it and opens that article's detail screen on
 * click. Sizes are fixed once in inflate, so bind only switches between a thumbnail with a
 * one-line title and a text-only layout.
 */
package com.vr2.activity.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calridex.lib.imageview.SmartImageView;
import com.calridex.lib.utils.StringUtils;
import com.vr2.R;
import com.vr2.abs.ListItemController;
import com.vr2.activity.ArticleDetailActivity;
import com.vr2.protocol.entity.ArticleLinkDataEntity;
import com.vr2.utils.DisplayUtils;

/**
 * 相关文章item
 *
 */
public class ArticleLikeListItemController implements ListItemController<ArticleLinkDataEntity> {

	private SmartImageView likeIcon;
	private TextView likeTitle;
	
	private ArticleLinkDataEntity item;
	private Context context;

	public ArticleLikeListItemController() {
		super();
	}
	
	@Override
	public View inflate(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_likes_item_layout, null);
		View lView = view.findViewById(R.id.likes_layout);
		likeIcon = (SmartImageView) view.findViewById(R.id.likes_icon);
		likeTitle = (TextView) view.findViewById(R.id.likes_title);

		int item_larger_padding = context.getResources().getDimensionPixelSize(R.dimen.item_large_padding);
		int deviceWidth = DisplayUtils.getDeviceWidth(context);
		// Takes a third of the screen width less four paddings, enlarges it by 6/5, and makes the
		// image taller than wide (width / 0.75). With a 1080 px screen and 10 px padding: 1080 / 3
		// - 40 = 320, times 6/5 = 384 wide, 384 / 0.75 = 512 tall; the frame then becomes 20 + 384
		// = 404 by 50 + 512 = 562.
		int imageWidth = deviceWidth / 3 - item_larger_padding * 4;
		imageWidth = imageWidth * 6 / 5;
		int imageHeight = (int) (imageWidth / 0.75f);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(0, 0);
		lparams.width = item_larger_padding * 2 + imageWidth;
		lparams.height = item_larger_padding * 5 + imageHeight;
		lView.setLayoutParams(lparams);

		LinearLayout.LayoutParams iparams = new LinearLayout.LayoutParams(0, 0);
		iparams.width = imageWidth;
		iparams.height = imageHeight;
		iparams.leftMargin = item_larger_padding;
		iparams.topMargin = item_larger_padding;
		iparams.rightMargin = item_larger_padding;
		likeIcon.setLayoutParams(iparams);
		
        return view;
	}

	@Override
	public void bind(Context context, ArticleLinkDataEntity newItem, View view) {
		item = newItem;
		// Without a thumbnail the icon is removed from the layout and the title may wrap onto
		// several lines to fill the tile.
		if (!StringUtils.isNullEmpty(item.litpic)) {
			likeIcon.setVisibility(View.VISIBLE);
			likeIcon.setImageUrl(StringUtils.nullStrToEmpty(item.litpic), R.drawable.loading_icon);
			likeTitle.setSingleLine(true);
			likeTitle.setText(item.title);
		} else {
			likeIcon.setVisibility(View.GONE);
			likeTitle.setSingleLine(false);
			likeTitle.setText(item.title);
		}
		view.setOnClickListener(this);
	}

	@Override
	public void unbind(Context context, View view) {
		
	}
	
	/**
	 * Uses the context kept by inflate and the item from the latest bind.
	 */
	@Override
	public void onClick(View v) {
		ArticleDetailActivity.startActivity(context, item.id);
	}
}
