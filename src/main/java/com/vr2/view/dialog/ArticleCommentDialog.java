/*
 * Lets the user write a comment on article aid and send it to the server. The publish button leads
 * to doComment. An empty text only shows a toast. Otherwise the account token supplies the author
 * fields, a FeedbackAction is sent, and a tip is shown until the reply arrives. On success it
 * notifies the CallbackListener, shows a toast, dismisses the dialog and hides the keyboard after
 * a short delay. The constructor does not show the dialog; the caller must call show().
 */
package com.vr2.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.StringUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.abs.AbsDialog;
import com.vr2.account.entity.AccountToken;
import com.vr2.account.utils.AccountManager;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.action.FeedbackAction;
import com.vr2.protocol.response.FeedbackResponse;

import java.util.Timer;
import java.util.TimerTask;

public class ArticleCommentDialog extends AbsDialog {

    private int aid; // 文章ID
    private EditText contentView;
    private CallbackListener listener;

    public ArticleCommentDialog(Context context, int aid) {
        super(context);
        this.aid = aid;
    }

    public void setCallbackListener(CallbackListener l) {
        listener = l;
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_comment_layout, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        contentView = (EditText) view.findViewById(R.id.dialog_content);
        // Routes taps on the publish and close buttons to onClick below.
        setClickable(view, R.id.dialog_public_btn, R.id.dialog_close_btn);
    }

    @Override
    public void show() {
        // Set before super.show() so the opening itself uses the animation.
        getWindow().setWindowAnimations(R.style.DialogAnimation);
        super.show();
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.dialog_public_btn:
                doComment(v);
                break;

            case R.id.dialog_close_btn:
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Description 真正执行的提交动作
     */
    private void doComment(final View v) {
        final String msg = StringUtils.nullStrToEmpty(contentView.getText().toString());
        // An empty or null text never reaches the server.
        if (StringUtils.isNullEmpty(msg)) {
            ToastUtils.show(getContext(), R.string.comment_message_isnull_tip);
        } else {
            AccountToken token = AccountManager.getInstance().getAccountToken();
            // Without a token nothing is sent and no message is shown.
            if (token != null) {
                int mid = token.getMid();
                String uname = token.getUname();
                String x = token.getX();
                String y = token.getY();
                String addr = token.getAddr();

                // 提交数据到服务器
                FeedbackAction faction = FeedbackAction.newInstanceForAdd(getContext(), aid, mid, uname, msg, x, y, addr);
                // Paired with dismissTip, the first step of the callback, so the tip goes away on
                // both success and error.
                showTip();
                faction.request(new AHProtocol.Callback<FeedbackResponse>() {

                    @Override
                    public void onCallback(int resultCode, AHProtocol.Response<FeedbackResponse> response) {
                        dismissTip();
                        // The success steps run only when AProtocol.showError returns false; on
                        // error the dialog stays open with the text kept.
                        if (!AProtocol.showError(getContext(), resultCode, response, R.string.error_net)) {
                            if (listener != null) {
                                listener.commentSuccess();
                            }
                            ToastUtils.show(getContext(), R.string.comment_send_success);
                            dismiss();
                            // v is the publish button, used only for its context and window token
                            // after the dialog is dismissed.
                            TimerHideKeyboard(v);
                        }
                    }
                });
            }
        }
    }

    public static void TimerHideKeyboard(final View v) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the main thread.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // One run only: the timer's thread ends with it.
                timer.cancel();
            }
        };
        // A single run 10 ms after scheduling.
        timer.schedule(task, 10);
    }

    public interface CallbackListener {
        void commentSuccess();
    }

}
