/*
 * Base fragment that wires shared plumbing around the fragment lifecycle. onCreate registers a
 * MessageReceiver that reports back to onReceive. onDestroy cancels the collected request handles
 * and unregisters that receiver, so onCreate must have run first. onCreateView calls onInflateView
 * and then onInitView, so subclasses supply a layout in the first and bind it in the second.
 * Request handles arrive through onNewRequestHandle and are kept until destroy, while other
 * helpers post runnables to the shared handler, show a lazily built loading dialog and start
 * activities.
 */
package com.vr2.abs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calridex.lib.protocol.IRequestHandle;
import com.calridex.lib.protocol.NewRequestHandleCallback;
import com.calridex.lib.utils.IntentUtils;
import com.vr2.MessageReceiver;
import com.vr2.myshare.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AbsFragment extends Fragment implements View.OnClickListener,
		NewRequestHandleCallback, MessageReceiver.IMessageListener {

	/**
	 * Built with no looper argument, so it is bound to the looper of the thread that creates the
	 * fragment, normally the main thread; the empty handleMessage means only posted runnables do
	 * anything.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Created on first use; each entry is one array handed in through onNewRequestHandle.
	 */
	private List<SparseArray<IRequestHandle>> requestHandles;
	private MessageReceiver receiver;
	protected LoadingDialog tip;

	private void addRequestHandle(SparseArray<IRequestHandle> handle) {
		if (requestHandles == null)
			requestHandles = new ArrayList<SparseArray<IRequestHandle>>();
		requestHandles.add(handle);
	}

	/**
	 * Only the handle under key 0 of each array is cancelled, with interruption allowed, and then
	 * removed; the whole list is emptied afterwards, so a second call finds nothing to cancel.
	 */
	private void cancelRequest() {
		if (requestHandles != null) {
			for (int i = 0; i < requestHandles.size(); i++) {
				SparseArray<IRequestHandle> array = requestHandles.get(i);
				IRequestHandle r = array.get(0);
				if (r != null) {
					r.cancel(true);
					array.remove(0);
				}
			}
			requestHandles.clear();
		}
	}

	protected void todirect(Class<?> cls, BasicNameValuePair... params) {
		IntentUtils.start_activity(getActivity(), cls, params);
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Ids not found under view are skipped, so one call may list ids from several layouts.
	 */
	protected void setClickable(View view, int... ids) {
		for (int i = 0; i < ids.length; i++) {
			View v = view.findViewById(ids[i]);
			if (v != null)
				v.setOnClickListener(this);
		}
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		receiver = new MessageReceiver(getActivity(), this);
		receiver.register();
	}

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater passed in is not used; one built from the host activity goes to
		// onInflateView, and onInitView gets the same view that is returned, which is null if
		// onInflateView is not overridden.
		View v = onInflateView(LayoutInflater.from(getActivity()), container,
				savedInstanceState);
		onInitView(v);
		return v;
	}

	protected View onInflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	protected void onInitView(View container) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled before the receiver goes away; receiver is only set in
		// onCreate, so this relies on onCreate having run.
		cancelRequest();
		receiver.unregister();
		receiver = null;
	}

	@Override
	public void onNewRequestHandle(SparseArray<IRequestHandle> requestHandle) {
		addRequestHandle(requestHandle);
	}

	protected void postRunnable(Runnable runnable) {
		// The handler posts to the looper of the thread that created this fragment. If the calling
		// thread has no looper, one is prepared and quit at once, so the thread goes on.
		boolean noLooper = Looper.myLooper() == null ? true : false;
		if (noLooper)
			Looper.prepare();
		if (runnable != null) {
			handler.post(runnable);
		}
		if (noLooper) Looper.myLooper().quit();

	}

	/**
	 * Same looper handling as the undelayed form; the delay counts from this call and the runnable
	 * runs on the handler's looper thread.
	 */
	protected void postRunnable(Runnable runnable, long delayMillis) {
		boolean noLooper = Looper.myLooper() == null ? true : false;
		if (noLooper)
			Looper.prepare();
		if (runnable != null) {
			handler.postDelayed(runnable, delayMillis);
		}
		if (noLooper) Looper.myLooper().quit();
	}

	/**
	 * Drops pending posts of this runnable, whether delayed or not; a null runnable is ignored.
	 */
	protected void removeRunnable(Runnable runnable) {
		boolean noLooper = Looper.myLooper() == null ? true : false;
		if (noLooper)
			Looper.prepare();
		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}
		if (noLooper) Looper.myLooper().quit();

	}

	// 默认进度条
	protected void showTip() {
		// The dialog is built on the first show and reused after that; dismissTip does nothing
		// before then.
		if (tip == null) {
			tip = new LoadingDialog(getActivity());
		}
		tip.show();
	}

	protected void dismissTip() {
		if (tip != null) {
			tip.dismiss();
		}
	}

	/**
	 * Uses only the path part of the URI as a file path, dropping scheme and authority; the file
	 * is not checked for existence.
	 */
	public File imageUri2File(Uri imageUri) {
		String img_path = imageUri.getPath();
		File file = new File(img_path);
		return file;
	}
}
