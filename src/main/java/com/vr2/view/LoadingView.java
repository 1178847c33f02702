package com.vr2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vr2.R;

/**
 * Switches a screen between six exclusive states: no network, loading, empty, message, not found
 * and the real content. One inflated layout holds a panel for each state, all hidden at start.
 * Each show method makes this view visible and exactly one panel visible, and the message and
 * not-found methods also set their text. Content is added by addContentLayout and appears only
 * after showContentView. Taps on the no-network, empty and message panels are forwarded to the
 * IClickListener when one is set.
 */
public class LoadingView extends LinearLayout implements View.OnClickListener {

	private View layoutnonetwork;
	private View layoutload;
	private View layoutempty;
	private View layoutmessage;
	private ViewGroup contentLayout;
	private IClickListener listener;
	private TextView messageText;
	private View layoutnofound;

	public LoadingView(Context context) {
		super(context);
		initView(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, null);
		// Order matters: initNoFoundLayout reads layoutmessage, so the message panel must be
		// looked up first.
		initNoNetworkLayout(layout);
		initLoadLayout(layout);
		initEmptyLayout(layout);
		initMessageLayout(layout);
		initNoFoundLayout(layout);
		initContentLayout(layout);
		// Clears any children before the single inflated layout is added at full size.
		removeAllViews();
		addView(layout, new LinearLayout.LayoutParams(-1, -1));
	}

	private void initNoNetworkLayout(View layout) {
		layoutnonetwork = layout.findViewById(R.id.load_layout_nonetwork);
		layoutnonetwork.setOnClickListener(this);
		layoutnonetwork.setVisibility(View.GONE);
	}

	private void initLoadLayout(View layout) {
		layoutload = layout.findViewById(R.id.load_layout_load);
		layoutload.setVisibility(View.GONE);
	}

	private void initEmptyLayout(View layout) {
		layoutempty = layout.findViewById(R.id.load_layout_empty);
		layoutempty.setOnClickListener(this);
		layoutempty.setVisibility(View.GONE);
	}

	private void initMessageLayout(View layout) {
		layoutmessage = layout.findViewById(R.id.load_message_layout);
		layoutmessage.setOnClickListener(this);
		messageText = (TextView) layoutmessage.findViewById(R.id.message_text);
		layoutmessage.setVisibility(View.GONE);
	}
	
	/**
	 * Looks up the label inside the empty panel on each call. A missing view or any other
	 * exception is swallowed and leaves the text unchanged.
	 */
	public void setEmptyText(String text) {
	    try {
    	    if (layoutempty != null) {
    	        TextView mTextView = (TextView) layoutempty.findViewById(R.id.empty_nodata_text);
    	        mTextView.setText(text);
    	    }
	    } catch(Exception e) {}
	}

	public void showNoNetworkLayout() {
		setVisibility(View.VISIBLE);

		layoutnonetwork.setVisibility(View.VISIBLE);
		layoutload.setVisibility(View.GONE);
		layoutempty.setVisibility(View.GONE);
		layoutmessage.setVisibility(View.GONE);
		layoutnofound.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);

	}

	public void showLoadLayout() {
		setVisibility(View.VISIBLE);

		layoutnonetwork.setVisibility(View.GONE);
		layoutload.setVisibility(View.VISIBLE);
		layoutempty.setVisibility(View.GONE);
		layoutmessage.setVisibility(View.GONE);
		layoutnofound.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	public void showEmptyLayout() {
		setVisibility(View.VISIBLE);

		layoutnonetwork.setVisibility(View.GONE);
		layoutload.setVisibility(View.GONE);
		layoutempty.setVisibility(View.VISIBLE);
		layoutmessage.setVisibility(View.GONE);
		layoutnofound.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	public void showMessageLayout(String message) {
		setVisibility(View.VISIBLE);

		layoutnonetwork.setVisibility(View.GONE);
		layoutload.setVisibility(View.GONE);
		layoutempty.setVisibility(View.GONE);
		layoutmessage.setVisibility(View.VISIBLE);
		layoutnofound.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);

		messageText.setText(message);
	}

	private void initNoFoundLayout(View layout) {
		layoutnofound = layout.findViewById(R.id.load_layout_no_found);
		layoutnofound.setVisibility(View.GONE);

		// Points messageText at the same label that initMessageLayout already found, not at the
		// not-found panel's text.
		messageText = (TextView) layoutmessage.findViewById(R.id.message_text);
	}

	/**
	 * Writes into the not-found panel's own message_text, so the label used by the message panel
	 * and its click stays untouched.
	 */
	public void showNoFoundLayout(String message) {
		setVisibility(View.VISIBLE);

		layoutnonetwork.setVisibility(View.GONE);
		layoutload.setVisibility(View.GONE);
		layoutempty.setVisibility(View.GONE);
		layoutmessage.setVisibility(View.GONE);
		layoutnofound.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);

		((TextView) layoutnofound.findViewById(R.id.message_text)).setText(message);
	}
	
	private void initContentLayout(View layout) {
		contentLayout = (ViewGroup) layout.findViewById(R.id.content_layout);
		contentLayout.setVisibility(View.GONE);
	}

	public void addContentLayout(View contentView) {
		// The content stays hidden until showContentView. Each call adds another child at full
		// size rather than replacing earlier ones.
		contentLayout.addView(contentView, new LinearLayout.LayoutParams(-1, -1));
	}

	public void showContentView() {
		setVisibility(View.VISIBLE);

		layoutnonetwork.setVisibility(View.GONE);
		layoutload.setVisibility(View.GONE);
		layoutempty.setVisibility(View.GONE);
		layoutmessage.setVisibility(View.GONE);
		layoutnofound.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_layout_nonetwork:
			if (this.listener != null) {
				listener.clickNoNetwork();
			}
			break;

		case R.id.load_layout_empty:
			if (this.listener != null) {
				listener.clickEmpty();
			}
			break;
		case R.id.load_message_layout:
			// Passes on the current label text: the last string given to showMessageLayout, or the
			// layout's own text before any call.
			String text = messageText.getText().toString();
			if (this.listener != null) {
				listener.clickMessage(text);
			}
			break;
		}
	}

	/**
	 * Passing null stops forwarding. The loading and not-found panels do not register this view as
	 * a listener, so taps there are not forwarded.
	 */
	public void setIClickListener(IClickListener listener) {
		this.listener = listener;

	}

	/**
	 * Callbacks for taps on the three clickable panels; clickMessage receives the message text
	 * shown.
	 */
	public interface IClickListener {
		public void clickNoNetwork();

		public void clickEmpty();

		public void clickMessage(String text);
	}

}
