package com.vr2.abs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the screens that hold fragments.
 */
public abstract class AbsFragmentActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

	protected void setClickable(Activity activity, int... ids) {
		for (int id : ids) {
			View v = activity.findViewById(id);
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}
}
