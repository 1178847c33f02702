/*
 * Shows two tabs, link upload and image upload fragments, in a ViewPager with a line tab
 * indicator, and records the device location while the screen is shown. onCreate fills mList
 * before initViews, so the adapter gets both pages. It then starts AMap network location through
 * LocationManagerProxy. onLocationChanged(AMapLocation) writes latitude, longitude and a
 * province-plus-city string into AppConfig. The proxy is created only in onCreate, and onPause
 * removes its updates and destroys it.
 */
package com.vr2.activity;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calridex.lib.utils.IntentUtils;
import com.calridex.lib.utils.LogUtils;
import com.calridex.lib.viewpagerindicator.TabLinePageIndicator;
import com.vr2.AppConfig;
import com.vr2.R;
import com.vr2.abs.AbsFragmentActivity;
import com.vr2.abs.ViewPagerAdapter;
import com.vr2.abs.ViewPagerItem;
import com.vr2.activity.fragment.ArticleUploadImageFragment;
import com.vr2.activity.fragment.ArticleUploadLinkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表文档入口界面
 */

public class ArticleUploadIndexActivity extends AbsFragmentActivity implements AMapLocationListener {

    // 页面列表
    private List<ViewPagerItem> mList = new ArrayList<ViewPagerItem>();
    private ViewPagerAdapter adapter;

    // 高德地图定位
    private LocationManagerProxy locationProxy;

    public static void startActivity(Context context) {
        IntentUtils.start_activity(context, ArticleUploadIndexActivity.class);
    }

    // 初始化选项卡列表
    private void initTabList(Context context) {
        // Insertion order fixes tab order: the link page is index 0 and the image page is index 1.
        mList.add(new ViewPagerItem(getString(R.string.title_upload_link), new ArticleUploadLinkFragment()));
        mList.add(new ViewPagerItem(getString(R.string.title_upload_image), new ArticleUploadImageFragment()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because initViewPager hands mList to the adapter, and the
        // tabs come from whatever the list holds at that point.
        initTabList(this);
        initViews();
        initLocation();
    }

    private void initViews() {
        setContentView(R.layout.activity_article_upload_index_layout);
        initViewPager();
        setClickable(this, R.id.head_back_btn);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back_btn:// 返回键
                doBackBtn();
                break;
        }
    }

    protected void doBackBtn() {
        finish();
    }

    // 初始化ViewPager
    private void initViewPager() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setList(mList);
        ViewPager mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        TabLinePageIndicator mIndicator = (TabLinePageIndicator) findViewById(R.id.indicator);
        mIndicator.setLineIndicator(getResources().getColor(R.color.home_head_line_bg_color));
        mIndicator.setViewPager(mPager);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // 初始化定位
        locationProxy = LocationManagerProxy.getInstance(this);
        // 关闭GPS，每隔60秒发起一次网络定位请求
        locationProxy.setGpsEnable(false);
        // The interval is 60 * 1000 = 60000 milliseconds. This activity is the listener, so
        // results arrive in onLocationChanged(AMapLocation).
        locationProxy.requestLocationData("lbs", 60 * 1000, 15, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止定位
        stopLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The null check, together with clearing the field afterwards, lets a second onPause pass
        // without calling removeUpdates or destroy on a proxy that is already released.
        if (locationProxy != null) {
            locationProxy.removeUpdates(this);
            locationProxy.destroy();
        }
        locationProxy = null;
    }

    /**
     * The plain Android LocationListener callbacks are left empty; only the AMapLocation overload
     * below stores anything.
     */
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
        // Only error code 0 is treated as a usable fix. A null location or any other code leaves
        // the values stored earlier unchanged.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            StringBuffer addressBuffer = new StringBuffer();
            // City is appended only when province is non-null, with no separator, so province "A"
            // and city "B" give "AB". With no province, an empty string is stored as the address.
            if (amapLocation.getProvince() != null) {
                addressBuffer.append(amapLocation.getProvince());
                addressBuffer.append(amapLocation.getCity());
            }
            LogUtils.print_e("location", "geoLat:" + geoLat + ",geoLng:" + geoLng + ",address:" + addressBuffer.toString());
            // 存储位置
            AppConfig.set("location_latitude", String.valueOf(geoLat));
            AppConfig.set("location_longitude", String.valueOf(geoLng));
            AppConfig.set("location_address", String.valueOf(addressBuffer.toString()));
        }
    }
}
