package com.vr2.abs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vr2.myshare.view.LoadingDialog;

/**
 * A popup window over the bottom of the screen. The constructor inflates it and calls
 * onInitView, so subclasses can use their views right after super().
 */
public abstract class AbsPopupWindow extends PopupWindow implements View.OnClickListener {

	protected Context context;
	protected View parentView;
	protected LoadingDialog tip;

	public AbsPopupWindow(Activity activity) {
		super(activity);
		context = activity;
		parentView = onInflateView(LayoutInflater.from(activity));
		setContentView(parentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(activity.getResources().getDisplayMetrics().heightPixels * 2 / 3);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		onInitView(parentView);
	}

	protected View onInflateView(LayoutInflater inflater) {
		return null;
	}

	protected void onInitView(View view) {
	}

	public void showWindow(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
	}

	protected void setClickable(View parent, int... ids) {
		for (int id : ids) {
			View v = parent.findViewById(id);
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	protected void showTip() {
		if (tip == null) {
			tip = new LoadingDialog(context);
		}
		tip.show();
	}

	protected void dismissTip() {
		if (tip != null) {
			tip.dismiss();
		}
	}
}
