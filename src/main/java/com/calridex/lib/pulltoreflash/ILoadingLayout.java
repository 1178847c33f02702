package com.calridex.lib.pulltoreflash;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows a developer to supply their own LoadingLayout.
 *
 */
public interface ILoadingLayout {

	/**
	 * 设置Drawable
	 *
	 * @param imageDrawable
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * 设置下拉状态的提示文案
	 *
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置刷新状态的提示文案
	 *
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置松开状态的提示文案
	 *
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * 设置记忆标签
	 * @param releaseLabel
	 */
	public void setLastUpdatedLabel(CharSequence releaseLabel);
	
	/**
	 * Sets the typeface used for this layout's label text, such as the pull, release, refreshing
	 * and last-updated labels.
	 */
	public void setTextTypeface(Typeface tf);
}
