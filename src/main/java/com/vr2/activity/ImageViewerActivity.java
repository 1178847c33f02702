/*
 * Shows a list of image URLs full screen in a ViewPager, with a "current/total" title. Callers use
 * one of the startActivity overloads, which check a start position or a default image against the
 * list and put them into the intent with the URLs. onInitView reads these extras back, builds an
 * ImageViewerAdapter, moves to the start page and keeps the title in step through the page-change
 * listener.
 */
package com.vr2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.vr2.R;
import com.vr2.abs.AbsTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends AbsTitleActivity {
	
	private static final String EXTRA_POSITION = "position";
	private static final String EXTRA_DEFAULT_IMAGE = "default_image";
	private static final String EXTRA_URLS = "urls";

	private ViewPager mViewPager;
	private List<String> mImageUrls;
	
	public static void startActivity(Context context, ArrayList<String> urls) {
		startActivity(context, urls, 0);
	}
	
	public static void startActivity(Context context, ArrayList<String> urls, int position) {
		// A position outside 0..urls.size()-1 throws before any intent is sent, so an empty list
		// always throws here.
		if (position < 0 || position >= urls.size()) {
			throw new IllegalArgumentException("position must > 0 and < urls.size().");
		}
		Intent intent = new Intent(context, ImageViewerActivity.class);
		intent.putExtra(EXTRA_POSITION, position);
		intent.putExtra(EXTRA_URLS, urls);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}
	
	public static void startActivity(Context context, ArrayList<String> urls, String defaultImage) {
		// The default image must be one of the URLs, so that the indexOf in onInitView finds a
		// valid page.
		if (!urls.contains(defaultImage)) {
			throw new IllegalArgumentException("URLs must contains defaultImage.");
		}
		Intent intent = new Intent(context, ImageViewerActivity.class);
		intent.putExtra(EXTRA_DEFAULT_IMAGE, defaultImage);
		intent.putExtra(EXTRA_URLS, urls);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	@Override
	protected String titleName() {
		return "";
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_image_viewer;
	}

	@Override
	protected void onInitView(View root) {
		mViewPager = (ViewPager) findViewById(R.id.image_view_pager);
		Intent intent = getIntent();
		mImageUrls = (ArrayList<String>) intent.getSerializableExtra(EXTRA_URLS);
		int position = intent.getIntExtra(EXTRA_POSITION, 0);
		String defaultImage = intent.getStringExtra(EXTRA_DEFAULT_IMAGE);
		
		// With a null or empty list, no adapter is set and the title is never updated.
		if (mImageUrls != null && mImageUrls.size() > 0) {
			ImageViewerAdapter adapter = new ImageViewerAdapter(this, mImageUrls);
			mViewPager.setAdapter(adapter);
			// When a default image is present, it wins over the position extra, and the start page
			// becomes its first index in the list.
			if (!TextUtils.isEmpty(defaultImage)) {
				position = mImageUrls.indexOf(defaultImage);
			}
			mViewPager.setCurrentItem(position, true);
			updateTitle(position);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					updateTitle(position);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}
	
	private void updateTitle(int position) {
		// Titles count from one: page index 2 of 10 images shows "3", then the slash string
		// resource, then "10".
		setTitle(new StringBuilder(String.valueOf(position + 1))
				.append(getString(R.string.slash)).append(mImageUrls.size()).toString());
	}
}
