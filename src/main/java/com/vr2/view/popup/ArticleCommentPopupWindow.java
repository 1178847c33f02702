/*
 * Shows a popup with an article's comment list and a box for adding a new comment. The constructor
 * links a DragListviewController to an ArticleCommentAdapter for the article id. The comment box
 * stays unfocusable until a touch ends on it; then it takes focus and raises the keyboard. The add
 * button sends the text and the account token's fields through FeedbackAction. After a successful
 * post, the popup clears the box, tells the optional listener, reloads the list and returns the
 * box to its idle state.
 */
package com.vr2.view.popup;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.protocol.IRequestHandle;
import com.calridex.lib.protocol.NewRequestHandleCallback;
import com.calridex.lib.utils.StringUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.abs.AbsPopupWindow;
import com.vr2.abs.DragListviewController;
import com.vr2.account.entity.AccountToken;
import com.vr2.account.utils.AccountManager;
import com.vr2.activity.adapter.ArticleCommentAdapter;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.action.FeedbackAction;
import com.vr2.protocol.response.FeedbackResponse;

public class ArticleCommentPopupWindow extends AbsPopupWindow implements NewRequestHandleCallback {

	private CallbackListener listener;


	public void setCallbackListener(CallbackListener listener) {
		this.listener = listener;
	}

	/**
	 * The adapter loads comments for aid and passes its request handles back to this popup. The
	 * controller shows the comment_list_null text when the list has nothing to show.
	 */
	public ArticleCommentPopupWindow(Activity activity, int aid) {
		super(activity);
		this.aid = aid;
		this.activity = activity;

		controller = new DragListviewController(activity);
		adapter = new ArticleCommentAdapter(activity, aid);
		adapter.setNewRequestHandleCallback(this);
		controller.setLoadAdapter(adapter);
		controller.setViewGroup(commentListLayout);
		controller.setEmptyText(R.string.comment_list_null);

	}

	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.popup_article_comment_layout, null);
	}

	private EditText contentView;
	private int aid; // 文章ID
	private Activity activity;
	private DragListviewController controller;

	protected void onInitView(View view) {
		super.onInitView(view);
		contentView = (EditText) view.findViewById(R.id.comment_content);
		// The box starts idle: unfocusable, plain background, hint shown and keyboard hidden.
		setExitTextFocusable(false);

		contentView.setOnClickListener(this);
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					setExitTextFocusable(true);
					break;
				}
				// Returning false leaves the touch to the EditText's own handling, so its click
				// listener still fires.
				return false;
			}
		});

		commentListLayout = (ViewGroup) view
				.findViewById(R.id.comment_list_layout);

		setClickable(parentView, R.id.comment_add_btn);
	}

	private ViewGroup commentListLayout;
	private ArticleCommentAdapter adapter;

	/**
	 * Switches the box between editing and idle states. Focusability is set first so that
	 * requestFocus in the editing branch can take effect.
	 */
	private void setExitTextFocusable(boolean focus) {
		contentView.setFocusable(focus);
		contentView.setFocusableInTouchMode(focus);
		if (focus) {
			contentView
					.setBackgroundResource(R.drawable.shape_bg_comment_inputing_edit);
			contentView.setHint("");
			contentView.requestFocus();
			InputMethodManager interputManger = (InputMethodManager) contentView
					.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
			// This toggles the soft keyboard rather than forcing it open.
			interputManger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}else {
			contentView
					.setBackgroundResource(R.drawable.shape_bg_comment_edit);
			contentView.setHint(context.getString(R.string.comment_message_hint));
			contentView.clearFocus();
			InputMethodManager interputManger = (InputMethodManager) contentView
					.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Any failure while hiding the keyboard is ignored, so the switch to idle still
			// completes.
			try {
				interputManger.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.comment_add_btn:
				doCommentAdd(v);
				break;
		}
	}

	private void doCommentAdd(View v) {
		String msg = StringUtils.nullStrToEmpty(contentView.getText()
				.toString());
		// An empty box shows a tip and sends no request.
		if (StringUtils.isNullEmpty(msg)) {// 内容为空
			ToastUtils.show(context, R.string.comment_message_isnull_tip);
		} else {
			AccountToken token = AccountManager.getInstance().getAccountToken();
			// Without an account token, nothing is sent and no message is shown.
			if (token != null) {
				int mid = token.getMid();
				String uname = token.getUname();
				String x = token.getX();
				String y = token.getY();
				String addr = token.getAddr();
				FeedbackAction faction = FeedbackAction.newInstanceForAdd(
						context, aid, mid, uname, msg, x, y, addr);

				// The tip stays up until the callback runs, which dismisses it on every result.
				showTip();
				faction.request(new AHProtocol.Callback<FeedbackResponse>() {
					@Override
					public void onCallback(int resultCode,
										   AHProtocol.Response<FeedbackResponse> response) {
						dismissTip();
						// The post counts as successful only when showError returns false;
						// otherwise the typed text is kept.
						if (!AProtocol.showError(context, resultCode, response,
								R.string.error_net)) {
							contentView.setText("");
							contentView.clearFocus();
							if(listener != null){
								listener.commentSuccess();
							}
							// Reloads the list so the new comment appears.
							controller.startRefresh();
							ToastUtils.show(context,
									R.string.comment_send_success);
							setExitTextFocusable(false);
						}
					}
				});
			}
		}
	}

	/**
	 * Called once after each successful post.
	 */
	public interface CallbackListener{
		public void commentSuccess();
	}

	/**
	 * Request handles reported by the adapter are not used here.
	 */
	@Override
	public void onNewRequestHandle(SparseArray<IRequestHandle> handle) {
	}

}
