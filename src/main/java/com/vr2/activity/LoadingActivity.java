/*
 * Splash screen that shows a recommendation image, gathers pages to open, then starts them and
 * finishes itself no sooner than DELAY_MILLIS after initView. onResume starts a WaitLoader once.
 * Its background thread waits on a CountDownLatch of LOAD_MODULE_COUNT, and its onPostExecute
 * calls loadDone on the UI thread. Pages arrive as bundles from the launch intent, from
 * onNewIntent or from a tap on the recommendation image, and startAllActivity opens them in the
 * order they were collected.
 */
package com.vr2.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vr2.ActivityNavigator;
import com.vr2.AppContext;
import com.vr2.R;
import com.vr2.abs.AbsActivity;
import com.vr2.utils.LoadImageViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LoadingActivity extends AbsActivity implements LoadImageViewUtils.LoadImageListener {

	private CountDownLatch latch;
	private static final int LOAD_MODULE_COUNT = 1;
	private static final int DELAY_MILLIS = 1000;
	private boolean startLoaded = false;

	private TextView skipView;
	private List<Bundle> bundles = new ArrayList<Bundle>(2);
	private long ocur = 0;
	/**
	 * Lets a tap on the recommendation image queue its page only once.
	 */
	private boolean isFirst = true;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_loading_layout);
		skipView = (TextView) findViewById(R.id.share_skip);
		skipView.setOnClickListener(this);
		ocur = System.currentTimeMillis();
		latch = new CountDownLatch(LOAD_MODULE_COUNT);
		setClickable(this, R.id.loading_recommend);
		LoadImageViewUtils.G().showImageView(this, this);
		// A page handed on by NavigationReceiver (a tapped push) opens after the main screen.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getBundleExtra(ActivityNavigator.BUNDLE);
		if (bundle != null) {
			bundles.add(bundle);
		}
	}

	@Override
	public void showLoadingView() {
	}

	@Override
	public void showRecommendView(Drawable imageDrawable) {
		((ImageView) findViewById(R.id.loading_recommend)).setImageDrawable(imageDrawable);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.loading_recommend:
			if (isFirst) {
				isFirst = false;
				LoadImageViewUtils utils = LoadImageViewUtils.G();
				String arcurl = utils.getArcurl();
				// A null or blank arcurl queues nothing, yet the tap still uses up the single
				// allowed one.
				if (arcurl != null && !"".equals(arcurl.trim())) {
					bundles.add(ActivityNavigator.buildWebViewBundle(arcurl.trim()));
				}
			}
			break;
		case R.id.share_skip:
			doNullLoad();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLoad();
	}

	private void startLoad() {
		if (!startLoaded) {
			startLoaded = true;
			new WaitLoader().execute(new Void[0]);
			// The latch is counted down right after the task starts, so the wait ends at once and
			// the delay in loadDone decides how long the screen stays.
			doNullLoad();
		}
	}

	protected void doNullLoad() {
		for (int i = 0; i < LOAD_MODULE_COUNT; i++) {
			// Once the count is zero, further calls such as the skip button after startLoad have
			// no effect.
			latch.countDown();
		}
	}

	private void startAllActivity() {
		if (bundles.size() <= 0) {
			startActivityBy(null);
		} else {
			// When AppContext.isMainLoaded() is false, a start with a null bundle runs before the
			// queued pages.
			if (!AppContext.isMainLoaded()) {
				startActivityBy(null);
			}
			for (int i = 0; i < bundles.size(); i++) {
				startActivityBy(bundles.get(i));
			}
		}
	}

	private void startActivityBy(Bundle bundle) {
		ActivityNavigator.unwrapStartActivity(this, bundle);
	}

	private void loadDone() {
		ActivityNavigator.setAppLoaded(this, true);
		// Time left to reach DELAY_MILLIS: if 300 ms have passed since initView, dm is 700 and the
		// start is posted 700 ms later; after 1000 ms or more, it starts at once.
		long dm = DELAY_MILLIS - (System.currentTimeMillis() - ocur);
		if (dm <= 0) {
			doStartAct();
		} else {
			postRunnable(new Runnable() {

				@Override
				public void run() {
					doStartAct();
				}
			}, dm);
		}
	}

	private void doStartAct() {
		startAllActivity();
		finish();
	}

	class WaitLoader extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadDone();
		}
	}
}
