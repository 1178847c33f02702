/*
 * Activity base with a shared title bar above subclass content: a back button, a clickable title
 * and one action slot that shows either text or an icon. initView is final; it sets the title
 * layout, calls readIntentData and sets up the bar, then inflates resContentViewId into the
 * content area and passes it to onInitView. Clicks on the three bar views go through onClick to
 * doBackBtn, doActionBtn and doTitleView, which subclasses override instead of onClick.
 */
package com.vr2.abs;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vr2.R;

/**
 * 标题布局 子类实现onInitView(View contentView)进行数据绑定即可 在非特殊情况下,勿重写onClick方法
 */
public abstract class AbsTitleActivity extends AbsActivity {

	protected abstract int resContentViewId();

	protected abstract String titleName();

	protected abstract void onInitView(View contentView);

	protected TextView mTitle,actionTextView;
	protected ImageView actionIconView;
	protected View backView,actionView;
	private View mTitleLayout;

	/**
	 * readIntentData runs before titleName and onInitView are called, so both may use values read
	 * from the intent.
	 */
	@Override
	protected final void initView() {
		setContentView(R.layout.activity_back_title_layout);
		readIntentData();
		initTitleViewLayout();
		initContentViewLayout();
	}

	protected void readIntentData() {

	}

	/**
	 * Defaults: the back button is shown and clickable and the action slot is hidden; subclasses
	 * change these in onInitView or later.
	 */
	private void initTitleViewLayout() {
		mTitle = (TextView) findViewById(R.id.head_title);
		mTitle.setText(titleName());
		setClickable(this, R.id.head_title);
		backView = findViewById(R.id.head_back_btn);
		actionView = findViewById(R.id.head_action_btn);
		actionTextView = (TextView) findViewById(R.id.head_text_action);
		actionIconView = (ImageView) findViewById(R.id.head_ico_action);
		setShowHeadBackBtn(true);
		setShowActionTextView(false, "");
		setShowActionIconView(false, null);
	}

	protected void doTitleView(View view) {

	}

	/**
	 * INVISIBLE rather than GONE keeps the button's space in the bar; a hidden button also loses
	 * its listener.
	 */
	protected void setShowHeadBackBtn(boolean show) {
		if (this.backView != null) {
			if (show) {
				this.backView.setVisibility(View.VISIBLE);
				this.backView.setOnClickListener(this);
			} else {
				this.backView.setVisibility(View.INVISIBLE);
				this.backView.setOnClickListener(null);
			}
		}
	}

	/**
	 * Text and icon share one action slot, so whichever of these setters ran last decides what
	 * shows; hiding the slot clears its listener.
	 */
	protected void setShowActionTextView(boolean show, String resActionText) {
		if (actionView != null) {
			if (show) {
				actionView.setVisibility(View.VISIBLE);
				actionView.setOnClickListener(this);
				if (actionTextView != null) {
					actionTextView.setVisibility(View.VISIBLE);
					actionTextView.setText(resActionText);
				}
				if (actionIconView != null) {
					actionIconView.setVisibility(View.INVISIBLE);
				}
			} else {
				actionView.setVisibility(View.INVISIBLE);
				actionView.setOnClickListener(null);
			}
		}
	}

	protected void setShowActionIconView(boolean show, Drawable drawable) {
		if (actionView != null) {
			if (show) {
				actionView.setVisibility(View.VISIBLE);
				actionView.setOnClickListener(this);

				if (actionTextView != null) {
					actionTextView.setVisibility(View.INVISIBLE);
				}
				if (actionIconView != null) {
					actionIconView.setVisibility(View.VISIBLE);
					actionIconView.setImageDrawable(drawable);
				}

			} else {
				actionView.setVisibility(View.INVISIBLE);
				actionView.setOnClickListener(null);
			}
		}
	}

	/**
	 * A resource id of zero or less hides the text but leaves the icon view as it was.
	 */
	protected void setShowActionIconView(boolean show, int ico) {
		if (actionView != null) {
			if (show) {
				actionView.setVisibility(View.VISIBLE);
				actionView.setOnClickListener(this);

				if (actionTextView != null) {
					actionTextView.setVisibility(View.INVISIBLE);
				}
				if (actionIconView != null && ico > 0) {
					actionIconView.setVisibility(View.VISIBLE);
					actionIconView.setImageResource(ico);
				}

			} else {
				actionView.setVisibility(View.INVISIBLE);
				actionView.setOnClickListener(null);
			}
		}
	}

	protected void doActionBtn() {

	}

	/**
	 * By default, taps that carry a view go to the no-argument form, so subclasses may override
	 * either one.
	 */
	protected void doActionBtn(View view) {
		doActionBtn();
	}

	/**
	 * By default the back button just finishes the activity.
	 */
	protected void doBackBtn() {
		finish();
	}

	private void initContentViewLayout() {
		mTitleLayout = findViewById(R.id.title_layout);
		ViewGroup v = (ViewGroup) findViewById(R.id.content_layout);
		View vv = getLayoutInflater().inflate(resContentViewId(), null);
		// Content fills the area in both directions; it was inflated with no parent, so these
		// params are applied here.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		v.addView(vv, params);
		onInitView(vv);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.head_back_btn:
			doBackBtn();
			break;
		case R.id.head_action_btn:
			doActionBtn(view);
			break;
		case R.id.head_title:
			doTitleView(view);
			break;

		default:
			break;
		}
	}

	/**
	 * Both setTitle forms change only the bar's text view and do nothing before initView.
	 */
	public void setTitle(String title) {
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	@Override
	public void setTitle(int resId) {
		if (mTitle != null) {
			mTitle.setText(resId);
		}
	}

	/**
	 * Ids of zero or less are ignored, leaving the current background.
	 */
	public void setTitleLayoutBackgroudResource(int resid) {
		if (mTitleLayout != null && resid > 0) {
			mTitleLayout.setBackgroundResource(resid);
		}
	}

}
