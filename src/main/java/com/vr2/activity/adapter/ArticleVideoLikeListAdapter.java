package com.vr2.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vr2.abs.AbsAdapter;
import com.vr2.abs.ListItemController;
import com.vr2.activity.controller.ArticleLikeListItemController;
import com.vr2.protocol.entity.ArticleLinkDataEntity;

import java.util.List;

/**
 * Rows of the related-video list. A tap is left to the list's own item listener, which opens the
 * video screen.
 */
public class ArticleVideoLikeListAdapter extends AbsAdapter<ArticleLinkDataEntity> {

	public ArticleVideoLikeListAdapter(Context context, List<ArticleLinkDataEntity> list) {
		super(context);
		mList = list;
	}

	@Override
	public ListItemController<ArticleLinkDataEntity> onNewController() {
		return new ArticleLikeListItemController();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnClickListener(null);
		view.setClickable(false);
		return view;
	}
}
