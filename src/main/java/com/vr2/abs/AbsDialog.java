package com.vr2.abs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.vr2.myshare.view.LoadingDialog;

/**
 * A dialog whose content is inflated in onCreate, so subclasses may call show() in their
 * constructors once their fields are set.
 */
public abstract class AbsDialog extends Dialog implements View.OnClickListener {

	protected LoadingDialog tip;

	public AbsDialog(Context context) {
		super(context);
	}

	protected abstract View onInflateView(LayoutInflater inflater);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = onInflateView(LayoutInflater.from(getContext()));
		setContentView(view);
		onInitView(view);
	}

	protected void onInitView(View view) {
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
			tip = new LoadingDialog(getContext());
		}
		tip.show();
	}

	protected void dismissTip() {
		if (tip != null) {
			tip.dismiss();
		}
	}
}
