/*
 * Home tab that combines a swipeable set of article-category pages with a rotating quick-message
 * header. onCreate builds the tab fragments and their pager adapter before any view exists, then
 * starts the quick-message request through an ArticleListAdapter whose response is the only part
 * read here. The inflated view sends taps on the search box to the search screen, and onInitView
 * binds the pager to the tab indicator and looks up the header views. When the request finishes,
 * setMessageResponse converts the quick messages into items for the NoticeMessageView, and tapping
 * one opens that article's detail screen.
 */
package com.vr2.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calridex.lib.protocol.IRequestHandle;
import com.calridex.lib.protocol.NewRequestHandleCallback;
import com.calridex.lib.viewpagerindicator.TabLinePageIndicator;
import com.vr2.R;
import com.vr2.abs.AbsFragment;
import com.vr2.abs.LoadAdapter;
import com.vr2.abs.ViewPagerAdapter;
import com.vr2.abs.ViewPagerItem;
import com.vr2.activity.ArticleDetailActivity;
import com.vr2.activity.ArticleSearchActivity;
import com.vr2.activity.adapter.ArticleListAdapter;
import com.vr2.activity.item.QuickMsgItem;
import com.vr2.protocol.ApiUtils;
import com.vr2.protocol.entity.QuickMsgEntity;
import com.vr2.protocol.response.ArticleListResponse;
import com.vr2.view.NoticeMessageView;

import java.util.ArrayList;
import java.util.List;

public class TabHomeFragment extends AbsFragment implements NoticeMessageView.OnNoticeClickListener {
  /**
   * Built in onCreate, before the view exists, with the child fragment manager so the tab pages
   * are nested fragments of this one.
   */
  private ViewPagerAdapter adapter;
  /**
   * Filled by initTabList and handed to the pager adapter; each entry pairs a tab title string
   * with its page fragment.
   */
  private List<ViewPagerItem> mList = new ArrayList<>();

  // article type ids requested by each tab
  private void initTabList(Context context) {
    // Only the first tab uses HomeArticleListFragment; the other four share HomeListFragment and
    // differ only by type id.
    mList.add(new ViewPagerItem(getString(R.string.title_home_zixun), new HomeArticleListFragment(
        ApiUtils.TYPE_ID_ZIXUN)));
    mList.add(new ViewPagerItem(getString(R.string.title_home_shendu), new HomeListFragment(
        ApiUtils.TYPE_ID_SHENDU)));
    mList.add(new ViewPagerItem(getString(R.string.title_home_hangye), new HomeListFragment(
        ApiUtils.TYPE_ID_HANGYE)));
    mList.add(new ViewPagerItem(getString(R.string.title_home_yignjian), new HomeListFragment(
        ApiUtils.TYPE_ID_YIGNJIAN)));
    mList.add(new ViewPagerItem(getString(R.string.title_home_ar), new HomeListFragment(
        ApiUtils.TYPE_ID_AR)));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs once per fragment instance, so the five tab fragments are created here a single time
    // and not again on each view creation.
    initTabList(getActivity());
    adapter = new ViewPagerAdapter(getChildFragmentManager());
    adapter.setList(mList);
    // The quick-message request starts before the view exists; its result is applied in
    // setMessageResponse, which writes to header views that onInitView assigns.
    initNotieMessage();
  }

  @Override
  protected View onInflateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
    view.findViewById(R.id.edit_search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ArticleSearchActivity.startActivity(getActivity());
      }
    });
    return view;
  }

  @Override
  protected void onInitView(View container) {
    super.onInitView(container);
    initViewPager(container);
    headQuickmsgLayout = (ViewGroup) container.findViewById(R.id.head_quickmsg_layout);
    headNoticeMessageView = (NoticeMessageView) container.findViewById(R.id.head_quickmsg_view);
  }

  private void initViewPager(View view) {
    ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
    viewPager.setAdapter(adapter);
    TabLinePageIndicator indicator = (TabLinePageIndicator) view.findViewById(R.id.indicator);
    indicator.setLineIndicator(getResources().getColor(R.color.home_head_line_bg_color));
    // The pager already has its adapter at this point, so the indicator is bound to a populated
    // pager.
    indicator.setViewPager(viewPager);
  }

  /**
   * Null until onInitView runs, and setMessageResponse depends on them being assigned.
   */
  private ViewGroup headQuickmsgLayout;
  private NoticeMessageView headNoticeMessageView;
  private ArticleListAdapter mMessageAdapter;

  private void initNotieMessage() {
    // The adapter is driven without a list view: onRefresh starts the request and only
    // onPostRequest acts, so errors and page callbacks leave the header unchanged.
    mMessageAdapter = new ArticleListAdapter(getActivity(), -1);
    mMessageAdapter.setNewRequestHandleCallback(new NewRequestHandleCallback() {
      @Override
      public void onNewRequestHandle(SparseArray<IRequestHandle> handle) {}
    });
    mMessageAdapter.setListViewCallback(new LoadAdapter.ListViewCallback() {

      @Override
      public void onPostRequest(LoadAdapter.ListViewCallback.ReqMode mode) {
        setMessageResponse(mMessageAdapter.getResponse());
      }

      @Override
      public void onNotLastPage(LoadAdapter.ListViewCallback.ReqMode mode) {}

      @Override
      public void onLastPage(LoadAdapter.ListViewCallback.ReqMode mode) {}

      @Override
      public void onError(LoadAdapter.ListViewCallback.ReqMode mode, String message) {

      }
    });
    mMessageAdapter.onRefresh();
  }

  /**
   * A null response changes nothing and an empty quickmsg list hides the header. Otherwise each
   * entity is converted in order, so three entities give three items; the header is then made
   * visible and this fragment becomes the click listener.
   */
  private void setMessageResponse(ArticleListResponse response) {
    if (response != null) {
      if (response.quickmsg.size() > 0) {
        List<QuickMsgItem> items = new ArrayList<QuickMsgItem>();
        List<QuickMsgEntity> quickmsgs = response.quickmsg;
        for (int i = 0; i < quickmsgs.size(); i++) {
          QuickMsgEntity entity = quickmsgs.get(i);
          items.add(QuickMsgItem.convert(entity));
        }
        headQuickmsgLayout.setVisibility(View.VISIBLE);
        headNoticeMessageView.setMessageList(items);
        // Each later response sets the same fragment again, which replaces the earlier listener
        // with an identical one.
        headNoticeMessageView.setOnNoticeClickListener(this);
      }else{
        headQuickmsgLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onNoticeClicked(QuickMsgItem item) {
    // Opens the detail screen for the id carried by the tapped item.
    ArticleDetailActivity.startActivity(getActivity(), item.id);
  }
}
