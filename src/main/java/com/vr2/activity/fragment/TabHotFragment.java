/*
 * Hot tab that shows one article list through a DragListviewController. onCreate pairs an
 * ArticleListAdapter for the fixed type id with the controller, and onInitView hands the
 * controller the container view that hosts the list. When the tab becomes visible while its list
 * is still empty, setUserVisibleHint asks the controller to refresh.
 */
package com.vr2.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vr2.R;
import com.vr2.abs.AbsFragment;
import com.vr2.abs.DragListviewController;
import com.vr2.activity.adapter.ArticleListAdapter;

public class TabHotFragment extends AbsFragment {
  private DragListviewController mController;
  private ArticleListAdapter mAdapter;
  private ViewGroup mContainer;

  // article type id of the hot list
  private int typeid = -3;
  
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser){
      // mAdapter is null until onCreate, which can run after the first visibility hint. Adapter
      // and controller are created together, so a non-null adapter means the controller exists
      // too.
      if (mAdapter != null && mAdapter.isEmpty()){
        mController.requestRefresh();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mAdapter = new ArticleListAdapter(getActivity(), typeid);
    // Passing this fragment sends the adapter's request handles to the callback that AbsFragment
    // implements.
    mAdapter.setNewRequestHandleCallback(this);
    mController = new DragListviewController(getActivity());
    mController.setLoadAdapter(mAdapter);
  }

  @Override
  protected View onInflateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_container_layout, container, false);
    return view;
  }

  @Override
  protected void onInitView(View container) {
    super.onInitView(container);
    mContainer = (ViewGroup) container.findViewById(R.id.container);
    mController.setViewGroup(mContainer, false);
  }
}
