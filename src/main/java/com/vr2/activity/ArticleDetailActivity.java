/*
 * Shows one article and lets the user like, favorite, comment on, share or screenshot it. The
 * article id comes from the intent. startload requests the article, and its callback hands the
 * result to reflashView, which keeps it in info. showDataView then fills the views and starts two
 * more requests: the likers list and the comment list. Every user action checks that info is not
 * null, then passes through LoginHelper.checkLoginStatus before it sends a request. When a request
 * succeeds, the callback updates the views and the shared state in place: isDigg, the counters in
 * info.article, and the favorite icon's selected flag.
 */
package com.vr2.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calridex.lib.imageview.SmartImageView;
import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.DateUtils;
import com.calridex.lib.utils.IntentUtils;
import com.calridex.lib.utils.StringUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.abs.AbsLoadingActivity;
import com.vr2.account.utils.AccountManager;
import com.vr2.account.utils.LoginHelper;
import com.vr2.activity.controller.ArticleCommentItemController;
import com.vr2.activity.controller.ArticleLikeListItemController;
import com.vr2.activity.item.FeedbackItem;
import com.vr2.myshare.capture.CaptureManager;
import com.vr2.myshare.view.SharePopupView;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.action.ArticleDiggAction;
import com.vr2.protocol.action.ArticleShowAction;
import com.vr2.protocol.action.FeedbackAction;
import com.vr2.protocol.action.UserFavoriteAction;
import com.vr2.protocol.entity.ArticleDiggEntity;
import com.vr2.protocol.entity.ArticleEntity;
import com.vr2.protocol.entity.ArticleLinkDataEntity;
import com.vr2.protocol.entity.FeedbackEntity;
import com.vr2.protocol.entity.TagEntity;
import com.vr2.protocol.response.ArticleDiggResponse;
import com.vr2.protocol.response.ArticleShowResponse;
import com.vr2.protocol.response.FeedbackResponse;
import com.vr2.view.ArticleDiggView;
import com.vr2.view.WebViewTrend;
import com.vr2.view.popup.ArticleCommentPopupWindow;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: ArticleDetailActivity
 * @Description: 泡文详情页
 */
public class ArticleDetailActivity extends AbsLoadingActivity {

	private WebViewTrend webView;
	private TextView titleView;
	private TextView typeNameView;
	private SmartImageView faceView;
	private TextView authorView;
	private TextView timeView;
	private ViewGroup tagsLayout;
	private ArticleDiggView diggPersView;
	private TextView likesTitleView;
	private ViewGroup likesLayout;
	private ViewGroup commentLayout;
	private Button commentBtn;
	private TextView diggTextView;

	private TextView hotView;
	private TextView commentView;

	private ProgressBar htmlprogessbar;

	/**
	 * Null until a load succeeds. Each action handler checks it first, so taps made before the
	 * data arrives do nothing.
	 */
	private ArticleShowResponse info;
	private ImageView favoriteView;
	private ImageView diggView;

	/**
	 * Decides whether doDiggAction sends "add" or "del". showDataView sets it from article.digged,
	 * and each successful digg request flips it.
	 */
	private boolean isDigg = false;
	/**
	 * Intent extra key for the article id. The id travels as a String, not an int.
	 */
	public static final String EXTAR_AID = "aid";
	/**
	 * Stays 0 when the extra is missing or not numeric. doShare refuses to run while it is 0, but
	 * the load request is still sent with 0.
	 */
	private int aid = 0;

	/**
	 * 
	 * @Description: 跳转到泡文详情画面
	 * @param context
	 * @param aid
	 */
	public static void startActivity(Context context, int aid) {
		// The id is turned into a String because readIntentData reads it back with getStringExtra
		// and parses it. For example, 42 is sent as "42".
		BasicNameValuePair parm = new BasicNameValuePair(EXTAR_AID,
				String.valueOf(aid));
		IntentUtils.start_activity(context, ArticleDetailActivity.class, parm);
	}

	/**
	 * 
	 * @Description: 读取Intent携带的数据
	 */
	@Override
	protected void readIntentData() {
		super.readIntentData();
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// A null or non-numeric extra makes parseInt throw. The exception is swallowed, so
				// aid keeps its default of 0.
				this.aid = Integer.parseInt(intent.getStringExtra(EXTAR_AID));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 
	 * @Description: 设置布局的内容视图
	 */
	@Override
	protected void setLoadingContentView() {
		setContentView(R.layout.activity_detail_layout);
	}

	/**
	 * 
	 * @Description: 内容视图的id
	 * @return int
	 */
	@Override
	protected int contentViewId() {
		return R.layout.activity_detail_content_layout;
	}

	/**
	 * 
	 * @Description: 初始化内容视图布局
	 * @param view
	 */
	@Override
	protected void initContentView(View view) {
		// Views are looked up on the activity, not on the passed view, so the content layout must
		// already be attached here.
		hotView = (TextView) this.findViewById(R.id.article_hot_view);
		commentView = (TextView) this.findViewById(R.id.article_comment_view);
		titleView = (TextView) this.findViewById(R.id.article_title);
		typeNameView = (TextView) this.findViewById(R.id.detail_typename);
		faceView = (SmartImageView) this.findViewById(R.id.article_face);
		authorView = (TextView) this.findViewById(R.id.article_author);
		timeView = (TextView) this.findViewById(R.id.article_time);
		tagsLayout = (ViewGroup) this.findViewById(R.id.detail_tags_layout);
		favoriteView = (ImageView) this.findViewById(R.id.article_favorite_icon);
		diggView = (ImageView) this.findViewById(R.id.detail_digg);
		diggTextView = (TextView) this.findViewById(R.id.detail_digg_txt);
		diggPersView = (ArticleDiggView) this.findViewById(R.id.detail_digg_pers);
		likesTitleView = (TextView) this.findViewById(R.id.detail_likes_title);
		likesLayout = (ViewGroup) this.findViewById(R.id.detail_likes_layout);
		commentLayout = (ViewGroup) this.findViewById(R.id.detail_comment_layout);
		commentBtn = (Button) this.findViewById(R.id.detail_comment_btn);
		initWebView(view);
		// Each listed id dispatches to onClick. detail_digg is not listed here; it gets its
		// listener in showDataView once data exists.
		setClickable(
				this,
				R.id.head_back_btn,
				R.id.article_favorite_icon,
				R.id.article_hot_icon,
				R.id.article_comment_icon,
				R.id.article_share_btn,
				R.id.detail_goto_type,
				R.id.detail_url_btn,
				R.id.detail_capture_btn,
				R.id.detail_comment_btn);
		// The load starts only after every view field is bound, because its callback writes into
		// those fields.
		startload();
	}

	/**
	 * 初始化Webview
	 * @param view
	 */
	private void initWebView(View view) {

		htmlprogessbar = (ProgressBar) this.findViewById(R.id.htmlprogessbar);
		webView = (WebViewTrend) this.findViewById(R.id.detail_webview);
		webView.setProgressBar(htmlprogessbar);
		// A call from the page's JavaScript leads to the same channel jump as the detail_goto_type
		// button.
		webView.setJavascriptInterfaceCallback(new WebViewTrend.JavascriptInterfaceCallback() {
			@Override
			public void toChannelAction() {
				toChannel();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// detail_digg and article_hot_icon both lead to doDigg, so either view toggles the
			// like.
			case R.id.detail_goto_type:
				this.toChannel();
				break;
			case R.id.detail_url_btn:
				ArticleWebViewActivity.startActivity(this, this.aid);
				break;
			case R.id.detail_capture_btn:
				// A screenshot of the article opens the sticker screen, which shares it.
				if (this.info != null) {
					// Captures the view with id content_layout and passes the article title,
					// description and URL along with it.
					CaptureManager.getInstance().toCaptureActivity(this, findViewById(R.id.content_layout),
							this.info.article.title, this.info.article.description, this.info.article.arcurl);
				}
				break;
			case R.id.detail_digg:
				this.doDigg();
				break;
			case R.id.detail_comment_btn:
				this.doCommentBtn(v);
				break;
			case R.id.head_back_btn:
				this.finish();
				break;
			case R.id.article_favorite_icon:
				this.doFavorite(v);
				break;
			case R.id.article_hot_icon:
				this.doDigg();
				break;
			case R.id.article_comment_icon:
				this.doComment(v);
				break;
			case R.id.article_share_btn:
				this.doShare(v);
				break;
			default:
				break;
		}
	}

	/**
	 * 
	 * @Description: 收藏文章
	 * @param view
	 */
	private void doFavorite(final View view) {

		if (this.info != null) {
			LoginHelper.checkLoginStatus(
					this,
					new LoginHelper.ILoginSuccessListener() {

						// Users who are already logged in take this path. It forwards to
						// onLoginSuccess, so both paths run the same action; cancelling does
						// nothing.
						@Override
						public void onLogined() {
							onLoginSuccess();
						}

						@Override
						public void onLoginSuccess() {
							doFavoriteAction();
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	/**
	 * 
	 * @Description: 执行收藏文章的请求
	 */
	private void doFavoriteAction() {
		String action = null;
		// The server state is read from the icon's selected flag. A null action adds the favorite,
		// and "delete" removes it.
		if (favoriteView.isSelected()) {
			action = "delete";
		}
		int mid = AccountManager.getInstance().getMid(this);
		// The tip is dismissed in the callback whatever the result, so every request pairs one
		// showTip with one dismissTip.
		this.showTip();
		UserFavoriteAction action2 = UserFavoriteAction.newInstance(this, mid, this.aid, action);
		this.onNewRequestHandle(action2.request(new AHProtocol.Callback<Void>() {
			@Override
			public void onCallback(int resultCode, AHProtocol.Response<Void> response) {
				dismissTip();
				// showError returns true when it has shown an error. Only on false does the icon
				// get toggled.
				if (!AProtocol.showError(ArticleDetailActivity.this, resultCode, response, R.string.error_net)) {
					doSuccessFavoriteAction();
				}
			}
		}));
	}

	/**
	 * 
	 * @Description: 收藏文章成功
	 */
	private void doSuccessFavoriteAction() {
		// The icon is toggled only after the server confirms. For example, unselected becomes
		// selected and shows the favor-success toast; selected becomes unselected and shows the
		// unfavor toast.
		this.favoriteView.setSelected(!this.favoriteView.isSelected());
		if (this.favoriteView.isSelected()) {
			ToastUtils.show(this, R.string.detail_favor_success);
		} else {
			ToastUtils.show(this, R.string.detail_unfavor_success);
		}
	}

	/**
	 * 
	 * @Description: 评论泡文
	 * @param view
	 */
	private void doComment(final View view) {
		// Uses the same login-gated path as doCommentBtn, and both open the same comment popup
		// anchored to the tapped view.
		if (this.info != null) {
			LoginHelper.checkLoginStatus(
					this,
					new LoginHelper.ILoginSuccessListener() {

						@Override
						public void onLogined() {
							onLoginSuccess();
						}

						@Override
						public void onLoginSuccess() {
							doCommentDialog(view);
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	/**
	 * 
	 * @Description: 显示评论弹出框
	 * @param view
	 */
	private void doCommentDialog(View view) {
		ArticleCommentPopupWindow dialog = new ArticleCommentPopupWindow(this,
				this.aid);
		// Once a comment is posted, the comment list is requested again so the count and the
		// entries include the new one.
		dialog.setCallbackListener(new ArticleCommentPopupWindow.CallbackListener() {

			@Override
			public void commentSuccess() {
				ArticleCommentAction();
			}
		});
		dialog.showWindow(view);
	}

	/**
	 * 
	 * @Description: 评论泡文按钮
	 * @param view
	 */
	private void doCommentBtn(final View view) {
		if (this.info != null) {
			LoginHelper.checkLoginStatus(
					this, new LoginHelper.ILoginSuccessListener() {

						@Override
						public void onLogined() {
							onLoginSuccess();
						}

						@Override
						public void onLoginSuccess() {
							doCommentDialog(view);
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	/**
	 * 
	 * @Description: 赞泡文
	 */
	private void doDigg() {
		if (this.info != null) {
			LoginHelper.checkLoginStatus(
					this, new LoginHelper.ILoginSuccessListener() {

						@Override
						public void onLogined() {
							onLoginSuccess();
						}

						@Override
						public void onLoginSuccess() {
							doDiggAction();
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	/**
	 * 
	 * @Description: 执行赞泡文请求
	 */
	protected void doDiggAction() {
		String action;
		if (this.isDigg) {
			action = "del";
		} else {
			action = "add";
		}
		this.showTip();
		int mid = AccountManager.getInstance().getMid(this);
		// The same action with arguments 0, 1, null is used by ArticlePraiseListAction to fetch
		// the likers. This call passes the user's mid and the add/del action instead.
		ArticleDiggAction arAction = ArticleDiggAction.newInstance(this,
				this.aid, mid, 0, action);
		this.onNewRequestHandle(arAction
				.request(new AHProtocol.Callback<ArticleDiggResponse>() {

					@Override
					public void onCallback(int resultCode,
							AHProtocol.Response<ArticleDiggResponse> response) {
						dismissTip();
						if (!AProtocol.showError(ArticleDetailActivity.this,
								resultCode, response, R.string.error_net)) {
							// The count is adjusted locally rather than reloaded. For example,
							// with digg_count 5 and isDigg false, a success sets it to 6, turns
							// the icon red and sets digged to 1. A second success brings it back
							// to 5.
							if (isDigg) {
								isDigg = false;
								info.article.digged = 0;
								info.article.digg_count = info.article.digg_count - 1;
								diggPersView.setPeoples(info.article.digg_count);
								hotView.setText(String
										.valueOf(info.article.digg_count));
								diggView.setImageResource(R.drawable.digg_gray);
								diggTextView.setText(R.string.detail_digg);
							} else {
								isDigg = true;
								info.article.digged = 1;
								info.article.digg_count = info.article.digg_count + 1;
								diggPersView.setPeoples(info.article.digg_count);
								hotView.setText(String
										.valueOf(info.article.digg_count));
								diggView.setImageResource(R.drawable.digg_red);
								diggTextView.setText(R.string.detail_digged);
							}
							// Afterwards the likers list is fetched again so the avatars in
							// diggPersView match the new count.
							ArticlePraiseListAction();
						}
					}
				}));
	}

	/**
	 * 
	 * @Description: 跳转到文章的频道列表
	 */
	private void toChannel() {
		// Also checks article, since a loaded response may still lack one.
		if (this.info != null && this.info.article != null) {
			ArticleChannelActivity.startActivity(this, this.info.article.typename,
					this.info.article.typeid);
		}
	}

	/**
	 * 
	 * @Description: 分享
	 */
	private void doShare(View v) {
		// Needs both a real id and loaded data, because the title, description and URL come from
		// info.article.
		if ((this.aid > 0) && (this.info != null)) {
			SharePopupView popupView = new SharePopupView(this, 0);
			popupView.setActivity(this);
			popupView.setShareTitle(this.info.article.title);
			popupView.setShareContent(this.info.article.description);
			popupView.setShareUrl(this.info.article.arcurl);
			popupView
					.setSharePopupViewListener(new SharePopupView.SharePopupViewListener() {

						// Both listener callbacks are no-ops.
						@Override
						public void show() {
						}

						@Override
						public void dismiss() {
						}
					});
			popupView.show(v);
		}
	}

	/**
	 * 
	 * @Description: 请求详情页数据
	 */
	@Override
	protected void startload() {
		this.showLoadingView();
		int mid = AccountManager.getInstance().getMid(this);
		ArticleShowAction action = ArticleShowAction.newInstance(this,
				this.aid, mid);
		this.onNewRequestHandle(action.request(new AHProtocol.Callback<ArticleShowResponse>() {

			@Override
			public void onCallback(int resultCode,
					AHProtocol.Response<ArticleShowResponse> response) {
				// reflashView is called only when updateLoadingView reports no error. Otherwise
				// the loading view shows the error state.
				if (!AProtocol.updateLoadingView(loadingView, resultCode,
						response, R.string.error_net)) {
					reflashView(response.userData);
				}
			}
		}));
	}

	/**
	 * 
	 * @Description: 用返回的数据刷新页面
	 * @param response
	 */
	private void reflashView(ArticleShowResponse response) {
		// A response can arrive after finish() has been called, and then the views are left alone.
		if (!isFinishing()) {
			this.info = response;
			if (this.info != null) {
				showDataView();
			} else {
				showEmptyView();
			}
		}
	}

	/**
	 * 
	 * @Description: 显示数据视图
	 */
	private void showDataView() {
		ArticleEntity article = this.info.article;
		if (article != null) {
			this.webView.loadData(article.body, false);
			this.typeNameView.setText(StringUtils
					.nullStrToEmpty(article.typename));
			// A failure while setting the counters is only logged, so the rest of the page still
			// fills.
			try {
				this.hotView.setText(String.valueOf(article.digg_count));
				this.commentView.setText(String.valueOf(article.back_count));
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.titleView.setText(StringUtils.nullStrToEmpty(article.title));
			if (!StringUtils.isNullEmpty(article.face)) {
				this.faceView.setImageUrl(article.face, R.drawable.user_head_small);
			}
			this.authorView
					.setText(StringUtils.nullStrToEmpty(article.writer));
			this.timeView.setText(String.format(getString(R.string.article_time),
							DateUtils
									.getFormatFullDate99(article.pubdate)));

			List<TagEntity> tags = article.tags;
			// Old tag views are removed first, so a repeated load does not duplicate them.
			this.tagsLayout.removeAllViews();
			for (int i = 0; i < tags.size(); i++) {
				View view = this.getTagItemView(tags.get(i));
				this.tagsLayout.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// Sets isDigg and the icon to match the server, which establishes the state
			// doDiggAction later flips.
			if (article.digged > 0) {
				isDigg = true;
				diggView.setSelected(true);
				diggView.setImageResource(R.drawable.digg_red);
				diggTextView.setText(R.string.detail_digged);
			} else {
				isDigg = false;
				diggView.setSelected(false);
				diggView.setImageResource(R.drawable.digg_gray);
				diggTextView.setText(R.string.detail_digg);
			}
			// The like icon becomes clickable only here, once info exists for doDigg to check.
			diggView.setOnClickListener(this);
			try {
				if (article.stowed > 0) {
					favoriteView.setSelected(true);
				} else {
					favoriteView.setSelected(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			diggPersView.setPeoples(article.digg_count);

			List<ArticleLinkDataEntity> likedata = this.info.likedata;
			// A null or empty list hides both the section title and its container.
			this.likesLayout.removeAllViews();
			if ((likedata != null) && (likedata.size() > 0)) {

				likesTitleView.setVisibility(View.VISIBLE);
				likesLayout.setVisibility(View.VISIBLE);

				// 循环链接你可能喜欢
				for (int i = 0; i < likedata.size(); i++) {
					ArticleLinkDataEntity item = likedata.get(i);
					ArticleLikeListItemController controller = new ArticleLikeListItemController();
					View view = controller.inflate(this);
					controller.bind(this, item, view);
					likesLayout.addView(view, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			} else {
				likesTitleView.setVisibility(View.GONE);
				likesLayout.setVisibility(View.GONE);
			}

			// A first guess from back_count. reflashCommentView later replaces this text with the
			// total from the comment request.
			if (article.back_count > 0) {
				commentBtn.setText(getString(
						R.string.detail_comment_all, article.back_count));
			} else {
				commentBtn.setText(R.string.detail_comment_add);
			}

			// The content is shown before the two follow-up requests finish. Their callbacks fill
			// in the likers and the comments asynchronously.
			this.showContentView();
			this.ArticlePraiseListAction();
			this.ArticleCommentAction();
		} else {
			showEmptyView();
		}
	}

	/**
	 * 
	 * @Description: 显示标签项
	 * @param tag
	 * @return View
	 */
	private View getTagItemView(final TagEntity tag) {
		// Inflated without a parent; showDataView supplies the layout params through addView.
		View view = LayoutInflater.from(this).inflate(
				R.layout.include_tag_item_layout, null);
		TextView titleView = (TextView) view.findViewById(R.id.tag_title);
		titleView.setText(StringUtils.nullStrToEmpty(tag.tag));
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a tag opens its turl in a WebViewActivity.
				WebViewActivity.startActivity(ArticleDetailActivity.this, tag.turl);
			}
		});
		return view;
	}

	/**
	 * 
	 * @Description: 请求赞列表
	 */
	private void ArticlePraiseListAction() {
		ArticleDiggAction arAction = ArticleDiggAction.newInstance(this,
				this.aid, 0, 1, null);

		this.onNewRequestHandle(arAction
				.request(new AHProtocol.Callback<ArticleDiggResponse>() {

					@Override
					public void onCallback(int resultCode,
							AHProtocol.Response<ArticleDiggResponse> response) {
						// showErrorMsg returns the message it showed. A null or empty result means
						// success.
						String msg = AProtocol.showErrorMsg(
								ArticleDetailActivity.this, resultCode,
								response, R.string.error_net);
						if (StringUtils.isNullEmpty(msg)) {
							reflashDiggView(response.userData);
						}
					}
				}));
	}

	/**
	 * 
	 * @Description: 显示赞列表
	 * @param response
	 */
	private void reflashDiggView(ArticleDiggResponse response) {
		// A null response leaves the current likers view unchanged.
		if (response != null) {
			List<ArticleDiggEntity> diggs = response.list;
			diggPersView.setArticleDiggList(diggs);
		}
	}

	/**
	 * 
	 * @Description: 获取评论列表
	 */
	private void ArticleCommentAction() {
		// Called on first display and again after each posted comment.
		FeedbackAction faction = FeedbackAction.newInstanceForList(this,
				this.aid, 1);
		this.onNewRequestHandle(faction
				.request(new AHProtocol.Callback<FeedbackResponse>() {

					@Override
					public void onCallback(int resultCode,
							AHProtocol.Response<FeedbackResponse> response) {
						String msg = AProtocol.showErrorMsg(
								ArticleDetailActivity.this, resultCode,
								response, R.string.error_net);
						if (StringUtils.isNullEmpty(msg)) {
							// A failure while building the comment views is only logged and does
							// not reach the caller.
							try {
								reflashCommentView(response.userData);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}));
	}

	protected void reflashCommentView(FeedbackResponse response) {
		if (response != null) {
			// The response's total drives both the button label and the counter. For example,
			// total 3 gives the "all comments" label with 3, and 0 gives the "add comment" label.
			int total = response.total;
			List<FeedbackEntity> feedbacks = response.list;

			if (total > 0) {
				commentBtn.setText(getString(R.string.detail_comment_all, total));
			} else {
				commentBtn.setText(R.string.detail_comment_add);
			}

			// Overwrites the counter that showDataView set from back_count.
			commentView.setText(String.valueOf(total));

			// The list is cleared and rebuilt on each refresh, so entries never pile up across
			// refreshes.
			this.commentLayout.removeAllViews();
			for (int i = 0; i < feedbacks.size(); i++) {
				FeedbackItem item = FeedbackItem
						.convert(feedbacks.get(i));
				ArticleCommentItemController controller = new ArticleCommentItemController();
				View view = controller.inflate(this);
				controller.bind(this, item, view);
				this.commentLayout.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}
}
