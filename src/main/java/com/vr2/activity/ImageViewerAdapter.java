/*
 * Supplies the image viewer's pages. The constructor creates one ImageLoader view per URL and
 * keeps it in mViews at the same index as its URL. instantiateItem sets that page's URL on the
 * view and adds it to the pager, and destroyItem removes the same view. isViewFromObject matches
 * by identity, because the returned key is the view itself.
 */
package com.vr2.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.vr2.view.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerAdapter extends PagerAdapter {
	private Context mContext;
	private List<String> mImages;
	private List<View> mViews;
	public ImageViewerAdapter(Context context, List<String> images) {
		mContext = context;
		mImages = images;
		mViews = new ArrayList<View>();
		for (int i = 0; i < images.size(); i++) {
			addView(images.get(i));
		}
		notifyDataSetChanged();
	}
	
	protected void addView(String url) {
		ImageLoader image = new ImageLoader(mContext);
		mViews.add(image);
	}
	
	@Override
	public int getCount() {
		// The count comes from mImages, so it matches the number of views in mViews only while
		// that list is not changed after construction.
		return mImages.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(mViews.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup v, int position) {
		ImageLoader image = (ImageLoader) mViews.get(position);
		String url = mImages.get(position);
		image.setImageUrl(url);
		((ViewPager) v).addView(image, 0);
		return image;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
