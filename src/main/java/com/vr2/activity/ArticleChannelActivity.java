/*
 * Lists the articles of one channel. startActivity passes a title and a numeric type id as string
 * extras, and readIntentData parses them back. onInitView builds an ArticleListAdapter for that
 * type id, registers this activity as its request-handling callback and hands it to a
 * DragListviewController, which places the list into the container view.
 */
package com.vr2.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calridex.lib.utils.IntentUtils;
import com.vr2.R;
import com.vr2.abs.AbsTitleActivity;
import com.vr2.abs.DragListviewController;
import com.vr2.activity.adapter.ArticleListAdapter;

import org.apache.http.message.BasicNameValuePair;

public class ArticleChannelActivity extends AbsTitleActivity {
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_TYPEID = "typeid";
	private String title = "";
	private int typeid = 0;
	private ViewGroup mContainer;
	private DragListviewController mController;
	private ArticleListAdapter mAdapter;

	public static void startActivity(Context context, String title, int typeid) {
		IntentUtils.start_activity(context, ArticleChannelActivity.class,
				new BasicNameValuePair(EXTRA_TITLE, title),
				new BasicNameValuePair(EXTRA_TYPEID, String.valueOf(typeid)));
	}

	@Override
	protected void readIntentData() {
		super.readIntentData();
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra(EXTRA_TITLE);
			String typeStr = intent.getStringExtra(EXTRA_TYPEID);
			try {
				// When the extra is missing or not numeric, parseInt throws and typeid keeps 0.
				// The title becomes null when its extra is absent.
				typeid = Integer.parseInt(typeStr);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected String titleName() {
		return title;
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_container_layout;
	}

	@Override
	protected void onInitView(View container) {
		mContainer = (ViewGroup) container.findViewById(R.id.container);
		mAdapter = new ArticleListAdapter(this, typeid);
		mAdapter.setNewRequestHandleCallback(this);
		mController = new DragListviewController(this);
		mController.setLoadAdapter(mAdapter);
		mController.setViewGroup(mContainer);
	}

}
