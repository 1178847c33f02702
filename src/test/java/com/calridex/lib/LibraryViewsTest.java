/*
 * Robolectric checks of two library views. DragListview fires onRefresh or onLoadMore only for an
 * enabled pull at the matching end. SmartImageView shows its default until the image arrives and
 * keeps the default when the fetch fails.
 */
package com.calridex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.calridex.lib.imageview.SmartImageView;
import com.calridex.lib.listview.DragListview;
import com.calridex.lib.listview.IListViewListener;
import com.vr2.BackendTest;
import com.vr2.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LibraryViewsTest extends BackendTest {

	/**
	 * The listener bumps these counters. JUnit makes a new instance for each test, so both start
	 * at 0.
	 */
	private int refreshes, loads;

	@Test
	public void pullingFiresRefreshAtTheTopAndLoadMoreAtTheBottomOnlyWhileEnabled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DragListview list = new DragListview(activity, null);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 40; i++) rows.add("row " + i);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
		list.setListViewListener(new IListViewListener() {
			@Override public void onRefresh() { refreshes++; }
			@Override public void onLoadMore() { loads++; }
			@Override public void onMove(int direction) { }
		});
		activity.setContentView(list);
		// Idling the main looper lets the list lay out its rows before any drag.
		shadowOf(Looper.getMainLooper()).idle();

		list.setPullRefreshEnable(false);
		drag(list, 100, 600);
		assertEquals(0, refreshes);
		list.setPullRefreshEnable(true);
		drag(list, 100, 600);
		assertEquals(1, refreshes);
		// Ends the refresh before the bottom checks begin.
		list.stopRefresh();

		// Scrolls to the last row. Idling 100 ms lets the scroll settle before dragging.
		list.setSelection(rows.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		drag(list, 600, 100);
		// Load more is off until it is enabled, so the same upward drag fires nothing.
		assertEquals(0, loads);
		list.setPullLoadEnable(true);
		drag(list, 600, 100);
		assertEquals(1, loads);
		// The bottom pulls never added a refresh.
		assertEquals(1, refreshes);
	}

	@Test
	public void anImageShowsOnceFetchedAndTheDefaultStaysWhenTheUrlFails() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SmartImageView image = new SmartImageView(activity);
		image.setImageUrl("http://www.news-portal.example/images/pic2.png", R.drawable.loading_icon);
		// The default shows at once, before any fetch.
		assertEquals(R.drawable.loading_icon, shadowOf(image.getDrawable()).getCreatedFromResId());
		await(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.loading_icon);
		Drawable fetched = image.getDrawable();
		// 64 px is the width of the served image, so this is the fetched drawable and not the
		// default.
		assertEquals(64, fetched.getIntrinsicWidth());

		SmartImageView missing = new SmartImageView(activity);
		// The nanoTime part makes the url new on every run, so no cache can answer it.
		missing.setImageUrl("http://www.news-portal.example/images/none-" + System.nanoTime() + ".png", R.drawable.loading_icon);
		// Clearing the drawable means the wait below passes only once the failed fetch sets the
		// default again.
		missing.setImageDrawable(null);
		await(() -> missing.getDrawable() != null);
		assertEquals(R.drawable.loading_icon, shadowOf(missing.getDrawable()).getCreatedFromResId());
		assertNotEquals(fetched, missing.getDrawable());
	}
}
