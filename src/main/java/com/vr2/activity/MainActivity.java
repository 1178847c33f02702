/*
 * Hosts the five-tab main screen, registers for push messages, and saves the device's network
 * location into app settings. A RadioGroup toolbar drives a ScrollViewPager: each checked button
 * maps to a page index, and the pager shows the fragment at that position in list. onCreate starts
 * push, marks the main screen loaded in AppContext, builds the views, then requests periodic
 * location fixes. onPause removes those requests, onDestroy clears the loaded flag, and Back asks
 * for confirmation through an exit dialog.
 */
package com.vr2.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.umeng.message.PushAgent;
import com.vr2.AppConfig;
import com.vr2.AppContext;
import com.vr2.MyPushIntentService;
import com.vr2.R;
import com.vr2.abs.AbsFragmentActivity;
import com.vr2.abs.TabPagerAdapter;
import com.vr2.activity.fragment.TabBbsFragment;
import com.vr2.activity.fragment.TabHomeFragment;
import com.vr2.activity.fragment.TabHotFragment;
import com.vr2.activity.fragment.TabMineFragment;
import com.vr2.activity.fragment.TabVideoFragment;
import com.vr2.utils.LoadImageViewUtils;
import com.vr2.view.ScrollViewPager;
import com.vr2.view.dialog.ExitDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbsFragmentActivity implements AMapLocationListener {

    /**
     * Tab indexes must match the order fragments are added to list in initViews: home, bbs, video,
     * hot, mine.
     */
    public static final int HOME_INDEX = 0;
    public static final int BBS_INDEX = 1;
    public static final int VIDEO_INDEX = 2;
    public static final int HOT_INDEX = 3;
    public static final int MINE_INDEX = 4;


    private ScrollViewPager viewPager;
    private RadioGroup tbRadioGroup;
    private TabPagerAdapter tpAdapter;

    /**
     * Non-null only between initLocation and stopLocation; stopLocation sets it back to null, so a
     * second pause does nothing.
     */
    private LocationManagerProxy locationProxy;
    private PushAgent mPushAgent;

    private List<Fragment> list = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The push agent and the loaded flag are set before super.onCreate, so both are in place
        // while the base class runs; views and location come after it.
        initUmentParams();
        AppContext.setMainLoaded(true);
        super.onCreate(savedInstanceState);
        initViews();
        initLocation();
    }

    /**
     * Registers for push: notes the app start, enables push, and routes incoming messages to
     * MyPushIntentService. An exception here is printed and onCreate continues without push.
     */
    private void initUmentParams(){
        try {
            mPushAgent = PushAgent.getInstance(this);
            mPushAgent.onAppStart();
            mPushAgent.enable();
            mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Called only from onCreate, so location is requested once per activity instance; after
     * onPause has run stopLocation, nothing in this class requests it again.
     */
    private void initLocation(){
        // 初始化定位
        locationProxy = LocationManagerProxy.getInstance(this);
        // 每隔固定时间发起一次网络定位请求，定位结束后在onPause中移除请求并调用destroy()
        // 关闭GPS定位
        locationProxy.setGpsEnable(false);
        // Requests repeated fixes from the "lbs" provider with an interval of 60 * 1000 = 60000 ms
        // (one minute) and a distance argument of 15; each result arrives in
        // onLocationChanged(AMapLocation).
        locationProxy.requestLocationData(
                "lbs", 60 * 1000, 15, this);
    }

    private void initViews() {
        setContentView(R.layout.activity_main_layout);
        viewPager = (ScrollViewPager) findViewById(R.id.main_viewpager);
        tbRadioGroup = (RadioGroup) findViewById(R.id.toolbar_rgp);
        tbRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed below leaves index at HOME_INDEX, so the pager falls back to
                // the first page.
                int index = HOME_INDEX;
                switch (checkedId) {
                    case R.id.toolbar_home_btn: // 首页
                        index = HOME_INDEX;
                        break;
                    case R.id.toolbar_bbs_btn:  // 论坛
                        index = BBS_INDEX;
                        break;
                    case R.id.toolbar_video_btn: // 趣VR
                        index = VIDEO_INDEX;
                        break;
                    case R.id.toolbar_hot_btn:  // 热门
                        index = HOT_INDEX;
                        break;
                    case R.id.toolbar_mine_btn:  // 我的
                        index = MINE_INDEX;
                        break;
                }
                viewPager.setCurrentItem(index);
            }
        });
        // The adapter reads its pages from list, so a page's position in list is the index the
        // toolbar listener above selects.
        tpAdapter = new TabPagerAdapter(getSupportFragmentManager());
        TabHomeFragment tabHomeFragment = new TabHomeFragment();
        list.add(tabHomeFragment);
        TabBbsFragment tabBbsFragment = new TabBbsFragment();
        list.add(tabBbsFragment);
        TabVideoFragment tabVideoFragment = new TabVideoFragment();
        list.add(tabVideoFragment);
        TabHotFragment tabHotFragment = new TabHotFragment();
        list.add(tabHotFragment);
        TabMineFragment tabMineFragment = new TabMineFragment();
        list.add(tabMineFragment);
        tpAdapter.setLstFragment(list);
        viewPager.setAdapter(tpAdapter);
        // A limit of 4 keeps all five pages alive (current plus 4), so switching tabs never
        // recreates a fragment.
        viewPager.setOffscreenPageLimit(4);
        // 默认首页
        tbRadioGroup.check(R.id.toolbar_home_btn);
    }

    /**
     * 跳转到TAB BBS
     */
    public void jumpToTabBbs(){
        // Checking the button fires the toolbar listener, which moves the pager to BBS_INDEX (1);
        // the page change happens there, not here.
        this.tbRadioGroup.check(R.id.toolbar_bbs_btn);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    /**
     * Removes this listener's updates before destroying the proxy; the null check lets it run more
     * than once.
     */
    private void stopLocation(){
        // 移除定位请求
        if (locationProxy != null) {
            locationProxy.removeUpdates(this);
            // 销毁定位
            locationProxy.destroy();
        }
        locationProxy = null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        AppContext.setMainLoaded(false);
    }

    /**
     * Required by the listener interface; only the AMapLocation overload below stores anything.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a non-null fix with error code 0 is stored; any other result leaves the saved
        // values unchanged.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            // Province and city are joined with no separator, e.g. province "A" and city "B" give
            // "AB"; with no province nothing is appended and the stored address is empty.
            StringBuffer addressBuffer = new StringBuffer();
            if (amapLocation.getProvince() != null) {
                addressBuffer.append(amapLocation.getProvince());
                addressBuffer.append(amapLocation.getCity() );
            }
            AppConfig.set("location_latitude", String.valueOf(geoLat));
            AppConfig.set("location_longitude", String.valueOf(geoLng));
            AppConfig.set("location_address", String.valueOf(addressBuffer.toString()));
        }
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
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back only opens the exit dialog; the activity
        // finishes only through the dialog's Yes button.
        showDialog();
    }

    private void showDialog() {
        final ExitDialog dialog = new ExitDialog(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.setTitle(LoadImageViewUtils.G().getExitTitle());
        dialog.btnYesOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainActivity.this.finish();
            }
        });
        dialog.btnNoOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
