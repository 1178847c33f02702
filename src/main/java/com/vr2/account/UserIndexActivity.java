/*
 * Account center with login and register tabs in a ViewPager, which also starts a network-only
 * AMap location request when created. onCreate must build the tab list before the views, because
 * initViewPager hands mList to the adapter. Each usable fix stores latitude, longitude and a
 * province-plus-city text in AppConfig, where UserInfoActivity.doAddr reads them. Updates stop at
 * the first onPause, and nothing here restarts them.
 */
package com.vr2.account;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calridex.lib.utils.LogUtils;
import com.calridex.lib.viewpagerindicator.TabLinePageIndicator;
import com.vr2.AppConfig;
import com.vr2.R;
import com.vr2.abs.AbsFragmentActivity;
import com.vr2.abs.ViewPagerAdapter;
import com.vr2.abs.ViewPagerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户中心
 * 
 */
public class UserIndexActivity extends AbsFragmentActivity implements AMapLocationListener {

	private List<ViewPagerItem> mList = new ArrayList<ViewPagerItem>();
	private ViewPagerAdapter adapter;

	/**
	 * Tab order sets the page index: 0 is login and 1 is register. Each call appends two more
	 * items, so it runs once, from onCreate.
	 */
	private void initTabList(Context context) {
		mList.add(new ViewPagerItem(getString(R.string.title_login), new UserLoginFragment()));
		mList.add(new ViewPagerItem(getString(R.string.title_register), new UserRegisterFragment()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabList(this);
		initViews();
		initLocation();
	}

	private void initViews() {
		setContentView(R.layout.activity_user_index_layout);
		initViewPager();
		setClickable(this, R.id.head_back_btn);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_btn: {
			doBackBtn();
		}
			break;
		}
	}

	protected void doBackBtn() {
		finish();
	}

	private void initViewPager() {
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.setList(mList);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// With one page kept on each side and only two tabs, both fragments keep their views while
		// the user switches tabs.
		pager.setOffscreenPageLimit(1);
		TabLinePageIndicator indicator = (TabLinePageIndicator) findViewById(R.id.indicator);
		indicator.setLineIndicator(getResources().getColor(R.color.home_head_line_bg_color));
		indicator.setViewPager(pager);
	}

	// ====location===
	private LocationManagerProxy locationProxy;

	private void initLocation() {
		locationProxy = LocationManagerProxy.getInstance(this);
		// GPS is disabled and the request uses the "lbs" provider, with 60 * 1000 = 60000 ms
		// between updates and 15 as the minimum distance.
		locationProxy.setGpsEnable(false);
		locationProxy.requestLocationData("lbs", 60 * 1000, 15, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}

	private void stopLocation() {
		if (locationProxy != null) {
			locationProxy.removeUpdates(this);
			locationProxy.destroy();
		}
		// Nulling the field makes a second call a no-op.
		locationProxy = null;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 marks a usable fix; other fixes are ignored, and AppConfig keeps its
		// previous values.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			StringBuffer addressBuffer = new StringBuffer();
			// The address is the province followed by the city. It stays empty when no province is
			// given, so readers may get an empty address alongside real coordinates.
			if (amapLocation.getProvince() != null) {
				addressBuffer.append(amapLocation.getProvince());
				addressBuffer.append(amapLocation.getCity());
			}
			LogUtils.print_e("location", "geoLat:" + geoLat + ",geoLng:" + geoLng + ",address:" + addressBuffer.toString());
			AppConfig.set("location_latitude", String.valueOf(geoLat));
			AppConfig.set("location_longitude", String.valueOf(geoLng));
			AppConfig.set("location_address", String.valueOf(addressBuffer.toString()));
		}
	}
}
