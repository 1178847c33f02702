/*
 * Shows a pull-to-refresh article list for one type id. onCreate reads the id from the arguments,
 * builds an ArticleListAdapter for it and hands the adapter to a DragListviewController together
 * with this fragment as its listener. onInitView then binds the controller to the content
 * container and asks for a refresh. The arguments must carry an int under "typeid", as the
 * one-argument constructor sets it.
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

public class ArticleListFragment extends AbsFragment implements DragListviewController.ILoadAdapterListener {
	private ArticleListAdapter adapter;
	private DragListviewController mController;
	private ViewGroup contentGroup;

	private int typeid;
	public ArticleListFragment() {
	}

	public ArticleListFragment(int typeid) {
		super();
		this.typeid = typeid;
		// Kept in the arguments too, so that a fragment the system recreates gets it back.
		Bundle args = new Bundle();
		args.putInt("typeid", typeid);
		setArguments(args);
	}

	/**
	 * 創建Fragment，初始化列表適配器
	 * 
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		typeid = getArguments().getInt("typeid");
		adapter = new ArticleListAdapter(getActivity(), typeid);
		adapter.setNewRequestHandleCallback(this);
		
		mController = new DragListviewController(getActivity());
		mController.setPullRefreshEnable(true);
		mController.setLoadAdapter(adapter, this);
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
		// The controller gets its container here, before the first refresh is requested on the
		// next line.
		mController.setViewGroup(contentGroup, false);
		mController.requestRefresh();
	}

	/**
	 * The controller calls this with a page number, as the listener passed in setLoadAdapter;
	 * nothing is done with it here.
	 */
	@Override
	public void complete(int page) {
		
	}

}
