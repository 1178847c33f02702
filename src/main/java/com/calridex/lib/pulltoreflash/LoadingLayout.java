/*
 * A row of a small spinner, a main label and a hidden last-updated label, all built in code.
 * setState picks the label text for pull, release or refreshing and shows the spinner only while
 * refreshing. The label setters only store text, so a new label shows at the next setState.
 */
package com.calridex.lib.pulltoreflash;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer of a pull-to-refresh list: a spinner and a label that follows the pull
 * state. Its visible height is the pull distance.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	public static final int STATE_PULL = 0;
	public static final int STATE_RELEASE = 1;
	public static final int STATE_REFRESHING = 2;

	private final ProgressBar progress;
	private final TextView label;
	private final TextView lastUpdated;
	private CharSequence pullLabel, releaseLabel, refreshingLabel;
	/**
	 * Holds one of the three STATE constants; any other value shows the refreshing label without
	 * the spinner.
	 */
	private int state = STATE_PULL;

	public LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
		super(context);
		setGravity(Gravity.CENTER);
		// 8 dp of padding above and below the row, and between the spinner and the label.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progress);
		label = new TextView(context);
		label.setPadding(pad, 0, 0, 0);
		addView(label);
		lastUpdated = new TextView(context);
		lastUpdated.setVisibility(GONE);
		addView(lastUpdated);
		setPullLabel(pull);
		setReleaseLabel(release);
		setRefreshingLabel(refreshing);
		// Runs after the labels are stored, so the pull label shows from the start.
		setState(STATE_PULL);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		progress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
		label.setText(state == STATE_PULL ? pullLabel : state == STATE_RELEASE ? releaseLabel : refreshingLabel);
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		// The given drawable replaces the spinner's indeterminate animation.
		progress.setIndeterminateDrawable(imageDrawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence text) {
		lastUpdated.setText(text);
		// Null or empty text hides the line so that it takes no space.
		lastUpdated.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		label.setTypeface(tf);
		lastUpdated.setTypeface(tf);
	}
}
