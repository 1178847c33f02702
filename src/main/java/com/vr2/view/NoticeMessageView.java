/*
 * Rotates a list of QuickMsgItem titles through the two child views of a ViewSwitcher, one title
 * at a time. setMessageList stores the list and posts toChangeRunnable at once. Each run moves pos
 * forward, fills the hidden child with the next title and a click handler, then calls showNext.
 * The runnable re-posts itself every five seconds while the list holds more than one item. Window
 * attach and detach stop and restart that loop, and all of it shares the one handler, pos and
 * mItems.
 */
package com.vr2.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calridex.lib.utils.LogUtils;
import com.calridex.lib.utils.StringUtils;
import com.vr2.AppContext;
import com.vr2.R;
import com.vr2.activity.item.QuickMsgItem;

import java.util.List;

/**
 * Title: 资讯公告栏
 */
public class NoticeMessageView extends ViewSwitcher implements ViewSwitcher.ViewFactory{
    /**
     * Stays null until setMessageList receives a non-empty list; the runnable is never posted
     * before then, and onAttachedToWindow checks for null.
     */
    private List<QuickMsgItem> mItems;
    private final static long delayMillis = 5 * 1000; // 切换时间

    private Handler handler = new Handler();
    /**
     * Starts at -1 so the first run lands on index 0.
     */
    private int pos = -1;
    private Runnable toChangeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Wraps at the end of the list: with 3 items pos goes 0, 1, 2, then 3 is reset to
                // 0.
                pos += 1;
                if (pos >= mItems.size()) {
                    pos = 0;
                }

                // The child that is not showing; filling it before showNext lets the switch
                // animation bring in the new text.
                View nextView = getNextView();
                if (nextView != null) {
                    TextView noticeView = (TextView) (nextView.findViewById(R.id.notice_txt));

                    final QuickMsgItem item = mItems.get(pos);
                    noticeView.setText(StringUtils.nullStrToEmpty(item.title));

                    // The item is captured per run, so each view reports the item it shows;
                    // listener is read at click time, so one set after the list still receives
                    // clicks.
                    nextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onNoticeClicked(item);
                            }
                        }
                    });

                } else {
                    LogUtils.i(NoticeMessageView.class.getSimpleName(), "nextView is null");
                }

                // Runs even when nextView was null, so the display still switches on that run.
                showNext();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Outside the try, so an exception during a switch does not end the rotation; with a
            // single item it is shown once and never re-posted.
            if (mItems.size() > 1) {
                handler.postDelayed(this, delayMillis);
            }
        }
    };

    public NoticeMessageView(Context context) {
        super(context);
    }

    public NoticeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // AppContext.getInstance() is used as the Context for loading both animations.
        setInAnimation(AppContext.getInstance(), R.anim.push_top_out);
        setOutAnimation(AppContext.getInstance(), R.anim.push_top_in);
        // setFactory makes the two children through makeView, and it is done here, so an instance
        // built only through a constructor in code gets no children from this line.
        setFactory(this);
    }

    public void setMessageList(List<QuickMsgItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Clears a pending run first, so calling this twice does not leave two loops switching at
        // twice the rate.
        handler.removeCallbacks(toChangeRunnable);

        mItems = list;
        // post rather than postDelayed, so the first title appears without the five-second wait.
        handler.post(toChangeRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Back on screen, e.g. the list header scrolled into view again: the switching goes on.
        if (mItems != null && mItems.size() > 1) {
            // Removing first keeps at most one pending copy if attach happens while a run is still
            // queued.
            handler.removeCallbacks(toChangeRunnable);
            handler.postDelayed(toChangeRunnable, delayMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while off screen; onAttachedToWindow starts it again.
        handler.removeCallbacks(toChangeRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public View makeView() {
        // Inflated with a null parent, so the layout root's own layout params are not applied
        // against this switcher.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_notice_message_layout, null);
        return view;
    }

    private OnNoticeClickListener listener;

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Description 点击item时回调
     *
     */
    public interface OnNoticeClickListener {
        /**
         * Description 点击回调
         */
        void onNoticeClicked(QuickMsgItem item);
    }
}
