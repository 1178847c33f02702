/*
 * Builds the home page header: a banner carousel on top and four shortcut buttons below it. The
 * constructor inflates the layout into this view and creates a first HeadViewController sized to
 * the banner height. setResponse later converts the response's banner entities into BannerItem
 * objects, swaps in a fresh controller through addBannerHeadView and hands it the items. When
 * there are no banners it hides the banner area instead. Button clicks open channel pages, switch
 * the host activity's tab or show a toast.
 */
package com.vr2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.abs.HeadViewController;
import com.vr2.activity.ArticleChannelActivity;
import com.vr2.activity.MainActivity;
import com.vr2.activity.item.BannerItem;
import com.vr2.protocol.entity.BannerEntity;
import com.vr2.protocol.response.ArticleListResponse;
import com.vr2.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeHeadView extends LinearLayout implements View.OnClickListener{
	
	/**
	 * Replaced on every non-empty setResponse. The one created at start-up exists so the first
	 * replacement has a controller to stop.
	 */
	private HeadViewController headViewController;
	
	private ViewGroup headBannerLayout;
	private ViewGroup headBannerViewgroup;
	
	private int headBannerHeight = 0;
	
	public HomeHeadView(Context context) {
		super(context);
		initView();
	}

	public HomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_home_head_layout, this, true);
		initHeadBannerView(layout);
		findViewById(R.id.btn_tool).setOnClickListener(this);
		findViewById(R.id.btn_mall).setOnClickListener(this);
		findViewById(R.id.btn_bbs).setOnClickListener(this);
		findViewById(R.id.btn_game).setOnClickListener(this);
	}
	
	/**
	 * Banner height is the device width divided by 2.21, truncated. For example, a 1080-pixel-wide
	 * screen gives 1080 / 2.21 = 488.68, so 488.
	 */
	public int getLunHeadHeight(Context context) {
	    int scrWidth = DisplayUtils.getDeviceWidth(context);
	    return (int) (scrWidth / 2.21F);
	}
	
	private void initHeadBannerView(View layout){
	    headBannerHeight = getLunHeadHeight(getContext());
	    headViewController = new HeadViewController(getContext(), headBannerHeight);
		headBannerLayout = (ViewGroup) layout.findViewById(R.id.head_banner_layout);
		headBannerViewgroup = (ViewGroup) layout.findViewById(R.id.head_banner_viewgroup);
	}
	
	public void setResponse(ArticleListResponse response){
	    // A null response changes nothing and leaves the banner as it was.
	    if(response != null){
            if (response.banner.size() > 0) {
                List<BannerItem> mAdapterBannerList = new ArrayList<BannerItem>();
                List<BannerEntity> banners = response.banner; 
                for(int i = 0; i < banners.size(); i++){
                    BannerEntity entity = banners.get(i);
                    mAdapterBannerList.add(BannerItem.convert(entity));
                }
                headBannerLayout.setVisibility(View.VISIBLE);
                addBannerHeadView();
                headViewController.setAdapterData(mAdapterBannerList, headBannerHeight);
            } else {
                headBannerLayout.setVisibility(View.GONE);
            }
        }
	}
	
	private void addBannerHeadView() {
		// Takes the banner layout's params, or makes full-width ones if it has none. It then
		// forces the height to the computed banner height and applies the params to the inner
		// banner group.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headBannerLayout.getLayoutParams();
		if (lp == null) {
			lp = new LinearLayout.LayoutParams(-1, headBannerHeight);
		}
		lp.height = headBannerHeight;
		headBannerViewgroup.setLayoutParams(lp);
		// Every page of the list brings the banner again: the new one replaces the old.
		headViewController.stopAutoPlay();
		headBannerViewgroup.removeAllViews();
		headViewController = new HeadViewController(getContext(), headBannerHeight);
		headBannerViewgroup.addView(headViewController.getHeadView(), new LinearLayout.LayoutParams(-1, -2));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tool:
            ToastUtils.show(getContext(), "敬请期待。。。");
			break;

		case R.id.btn_mall:
            ArticleChannelActivity.startActivity(getContext(), "VR商城", 13);
			break;
		case R.id.btn_bbs:
		    ((MainActivity)getContext()).jumpToTabBbs();
			break;
		case R.id.btn_game:
            ArticleChannelActivity.startActivity(getContext(), "VR游戏", 117);
			break;
		}
		
	}
}
