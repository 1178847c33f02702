/*
 * Title activity whose content is a single container that a DragListviewController fills using the
 * subclass's LoadAdapter.
 */
package com.vr2.abs;

import android.view.View;
import android.view.ViewGroup;

import com.vr2.R;

public abstract class AbsTitleListActivity extends AbsTitleActivity {
	protected ViewGroup mContainer;
	protected DragListviewController mController;
	protected LoadAdapter loadAdapter;
	protected abstract LoadAdapter getLoadAdapter();

	@Override
	protected int resContentViewId() {
		return R.layout.activity_container_layout;
	}

	@Override
	protected void onInitView(View contentView) {
		mContainer = (ViewGroup) contentView.findViewById(R.id.container);
		// getLoadAdapter is called only if no adapter was assigned earlier; the activity then
		// becomes the adapter's callback for new request handles.
		if (loadAdapter == null) {
			loadAdapter = getLoadAdapter();
		}
		loadAdapter.setNewRequestHandleCallback(this);
		mController = new DragListviewController(this);
		mController.setLoadAdapter(loadAdapter);
		mController.setViewGroup(mContainer);
	}
}
