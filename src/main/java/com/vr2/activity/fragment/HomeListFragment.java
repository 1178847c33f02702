package com.vr2.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vr2.R;
import com.vr2.abs.AbsFragment;
import com.vr2.activity.adapter.HomeAdapter;

/**
 * 
 * @className HomeListFragment
 * 
 * @description 首页
 * 
 */
public class HomeListFragment extends AbsFragment {

	private HomeAdapter adapter;
	private ViewGroup contentGroup;
	private int typeid;
	public HomeListFragment() {
	}

	public HomeListFragment(int typeid) {
		super();
		this.typeid = typeid;
		// Kept in the arguments too, so that a fragment the system recreates gets it back.
		Bundle args = new Bundle();
		args.putInt("typeid", typeid);
		setArguments(args);
	}

	/**
	 * 使Fragment获得用户当前操作焦点
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads lazily on first visibility. The hint can arrive before onCreate, hence the null
		// check, and isLoadData prevents a second load.
		if(isVisibleToUser && adapter != null && !adapter.isLoadData()) {
			adapter.startLoad();
		}
	}

	/**
	 * 創建Fragment，初始化列表適配器
	 * 
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		typeid = getArguments().getInt("typeid");
		// The HomeAdapter setup matches HomeArticleListFragment except that false is passed as the
		// third argument.
		adapter = new HomeAdapter(getActivity(), typeid, false);
		adapter.setNewRequestHandleCallback(this);
	}

	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_article_layout, container, false);
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);

		contentGroup = (ViewGroup) view.findViewById(R.id.home_article_content_layout);
		// Binding the container does not start a load. That waits for setUserVisibleHint, or
		// happens here when the fragment was made visible before it had an adapter.
		adapter.setViewGroup(contentGroup);
		if (getUserVisibleHint() && !adapter.isLoadData()) {
			adapter.startLoad();
		}
	}

}
