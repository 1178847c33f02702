package com.vr2.abs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calridex.lib.protocol.IRequestHandle;
import com.calridex.lib.protocol.NewRequestHandleCallback;
import com.vr2.myshare.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: onCreate builds the view with initView; the requests it is handed
 * are cancelled in onDestroy. The helpers follow AbsFragment.
 */
public abstract class AbsActivity extends Activity implements View.OnClickListener, NewRequestHandleCallback {

	protected Handler handler = new Handler();
	private List<SparseArray<IRequestHandle>> requestHandles = new ArrayList<SparseArray<IRequestHandle>>();
	protected LoadingDialog tip;

	protected abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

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
			tip = new LoadingDialog(this);
		}
		tip.show();
	}

	protected void dismissTip() {
		if (tip != null) {
			tip.dismiss();
		}
	}

	protected void hideIME() {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					focus.getWindowToken(), 0);
		}
	}

	protected void postRunnable(Runnable runnable, long delayMillis) {
		handler.postDelayed(runnable, delayMillis);
	}

	@Override
	public void onNewRequestHandle(SparseArray<IRequestHandle> requestHandle) {
		requestHandles.add(requestHandle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissTip();
		// Same as AbsFragment.cancelRequest: the key-0 handle of each array is cancelled and taken
		// out, so its callback never runs.
		for (SparseArray<IRequestHandle> array : requestHandles) {
			IRequestHandle r = array.get(0);
			if (r != null) {
				r.cancel(true);
				array.remove(0);
			}
		}
		requestHandles.clear();
	}
}
