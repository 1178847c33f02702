/*
 * Publishes a web link as an article in two steps. The first step checks the login, validates the
 * typed link and asks the server to crawl it; the first article id in the reply is kept in
 * crawledAid and the screen switches to the publish step, showing the link. The publish step asks
 * the server to place that article under ApiUtils.TYPE_ID_ZIXUN and closes the screen on success.
 * Tapping crawler_public_layout returns to the first step.
 */
package com.vr2.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.StringUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.abs.AbsFragment;
import com.vr2.account.utils.AccountManager;
import com.vr2.account.utils.LoginHelper;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.ApiUtils;
import com.vr2.protocol.action.UserArticleCrawlerAction;
import com.vr2.protocol.action.UserArticleEditAction;
import com.vr2.protocol.response.UserActicleEditResponse;
import com.vr2.protocol.response.UserArticleCrawlerResponse;
import com.vr2.utils.UIUitls;

public class ArticleUploadLinkFragment extends AbsFragment {

	private View crawlerLayout;
	private View publicLayout;
	private EditText linkView;
	private EditText titleView;
	private TextView crawlerView;
	private Button crawlerBtn;
	private Button publicBtn;
	/**
	 * The user article the crawler made from the link, which doPublic publishes.
	 */
	private int crawledAid;
	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_article_upload_link_layout, container, false);
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);
		crawlerLayout = view.findViewById(R.id.crawler_layout);
		publicLayout = view.findViewById(R.id.public_layout);
		crawlerBtn = (Button) view.findViewById(R.id.action_docrawler);
		crawlerBtn.setOnClickListener(this);
		publicBtn = (Button) view.findViewById(R.id.action_dopublic);
		publicBtn.setOnClickListener(this);
		linkView = (EditText) view.findViewById(R.id.upload_link);
		titleView = (EditText) view.findViewById(R.id.upload_title);
		crawlerView = (TextView) view.findViewById(R.id.upload_crawler_link);
		setClickable(view, R.id.crawler_public_layout);
		showCrawlerLayout();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.crawler_public_layout:{
			doCrawlerPublicLayout();
			break;
		}
		case R.id.action_docrawler:{
			// onLogined forwards to onLoginSuccess, so both paths reach doCrawler; onCancel does
			// nothing.
			LoginHelper.checkLoginStatus(getActivity(), new LoginHelper.ILoginSuccessListener() {
				
				@Override
				public void onLogined() {
					onLoginSuccess();
				}
				
				@Override
				public void onLoginSuccess() {
					doCrawler();
				}
				
				@Override
				public void onCancel() {
				}
			});
			break;
		}
		case R.id.action_dopublic:{
			doPublic();
			break;
		}
		}
	}

	private void doCrawlerPublicLayout() {
		showCrawlerLayout();
	}
	
	/**
	 * Each step shows its layout and button together, and these two methods swap them, so only one
	 * step's controls are visible at a time.
	 */
	private void showCrawlerLayout() {
		crawlerLayout.setVisibility(View.VISIBLE);
		crawlerBtn.setVisibility(View.VISIBLE);
		publicLayout.setVisibility(View.GONE);
		publicBtn.setVisibility(View.GONE);
	}
	
	private void showPublicLayout() {
		crawlerLayout.setVisibility(View.GONE);
		crawlerBtn.setVisibility(View.GONE);
		publicLayout.setVisibility(View.VISIBLE);
		publicBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * An empty link, or one UIUitls.IsUrl rejects, stops with a toast and sends no request;
	 * otherwise the reply is used only when AProtocol.showError returns false.
	 */
	private void doCrawler() {
		int mid = AccountManager.getInstance().getMid(getActivity());
		final String linkUrl = StringUtils.nullStrToEmpty(linkView.getText().toString());
		if(StringUtils.isNullEmpty(linkUrl)) {
			ToastUtils.show(getActivity(), R.string.article_upload_link_hint_tip);
			return ;
		}
		if(!UIUitls.IsUrl(linkUrl)) {
			ToastUtils.show(getActivity(), R.string.article_upload_link_format_tip);
			return ;
		}
		UserArticleCrawlerAction action = UserArticleCrawlerAction.newInstance(getActivity(), mid, linkUrl);
		onNewRequestHandle(action.request(new AHProtocol.Callback<UserArticleCrawlerResponse>() {

			@Override
			public void onCallback(int resultCode, AHProtocol.Response<UserArticleCrawlerResponse> response) {
				if(!AProtocol.showError(getActivity() ,resultCode, response ,R.string.error_net)) {
					// linkUrl is final so the callback can show it on the publish step.
					doCrawlerResponse(response.userData, linkUrl);
				}
			}
		}));
	}
	
	/**
	 * If the reply is null or its list is empty, crawledAid keeps its earlier value, 0 if no crawl
	 * has set it, and the publish step is still shown.
	 */
	private void doCrawlerResponse(UserArticleCrawlerResponse response, String linkUrl) {
		if (response != null && response.list.size() > 0) {
			crawledAid = response.list.get(0).id;
		}
		crawlerView.setText(StringUtils.nullStrToEmpty(linkUrl));
		showPublicLayout();
	}

	/**
	 * Publishes the crawled article into the news category, then closes the publish screen.
	 */
	private void doPublic() {
		int mid = AccountManager.getInstance().getMid(getActivity());
		// Publishes whatever crawledAid holds at the moment of the tap.
		UserArticleEditAction action = UserArticleEditAction.newInstance(getActivity(), crawledAid, mid, ApiUtils.TYPE_ID_ZIXUN);
		onNewRequestHandle(action.request(new AHProtocol.Callback<UserActicleEditResponse>() {

			@Override
			public void onCallback(int resultCode, AHProtocol.Response<UserActicleEditResponse> response) {
				// Only when showError returns false does the success toast show and the activity
				// finish.
				if (!AProtocol.showError(getActivity(), resultCode, response, R.string.error_net)) {
					ToastUtils.show(getActivity(), R.string.article_upload_success);
					getActivity().finish();
				}
			}
		}));
	}
}
