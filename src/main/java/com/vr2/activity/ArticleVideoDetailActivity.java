/*
 * Displays one video article, identified by an aid passed as a string extra, and loads it through
 * ArticleShowAction. initContentView binds the views and calls startload. startload's callback
 * stores the response in info, then either fills the views or shows the empty state. showDataView
 * also sets webData, which is used by the icon click; info is needed before the share button
 * works. Tapping an item in the related list opens another instance of this activity for that
 * item's id.
 */
package com.vr2.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calridex.lib.imageview.SmartImageView;
import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.IntentUtils;
import com.calridex.lib.utils.StringUtils;
import com.vr2.R;
import com.vr2.abs.AbsLoadingActivity;
import com.vr2.account.utils.AccountManager;
import com.vr2.activity.adapter.ArticleVideoLikeListAdapter;
import com.vr2.myshare.view.SharePopupView;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.action.ArticleShowAction;
import com.vr2.protocol.entity.ArticleEntity;
import com.vr2.protocol.entity.ArticleLinkDataEntity;
import com.vr2.protocol.response.ArticleShowResponse;
import com.vr2.view.ListViewTrend;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 视频文档详细界面
 */
public class ArticleVideoDetailActivity extends AbsLoadingActivity {

    public static final String EXTAR_AID = "aid";

    /**
     * Stays 0 when the extra is missing or not a number. The request is then still sent with 0,
     * and sharing does nothing because doShare needs aid > 0.
     */
    private int aid = 0;

    public static void startActivity(Context context, int aid) {
        IntentUtils.start_activity(context, ArticleVideoDetailActivity.class, new BasicNameValuePair(EXTAR_AID, String.valueOf(aid)));
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // Integer.parseInt throws NumberFormatException on null or on text like "abc",
                // which the empty catch swallows, leaving aid at 0.
                aid = Integer.parseInt(intent.getStringExtra(EXTAR_AID));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void setLoadingContentView() {
        setContentView(R.layout.activity_detail_layout);
    }

    @Override
    protected int contentViewId() {
        return R.layout.activity_detail_content_video_layout;
    }

    @Override
    protected void initContentView(View view) {
        icon = (SmartImageView) findViewById(R.id.article_icon);
        titleView = (TextView) findViewById(R.id.article_title);
        descriptionView = (TextView) findViewById(R.id.article_description);
        listView = (ListViewTrend) findViewById(R.id.listview);

        setClickable(this, R.id.head_back_btn, R.id.article_icon, R.id.article_share_btn);
        startload();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back_btn:
                // 返回
                finish();
                break;
            case R.id.article_icon:
                // 视频
                ArticleVideoPlayActivity.startActivity(this, webData);
                break;
            case R.id.article_share_btn:
                // 分享
                doShare(v);
                break;
        }
    }

    private void doShare(View v) {
        // info is only non-null after a response reached reflashView, so tapping share during
        // loading or after an empty result does nothing.
        if (aid > 0 && info != null) {
            SharePopupView popupView = new SharePopupView(this, 0);
            popupView.setActivity(this);
            popupView.setShareTitle(info.article.title);
            popupView.setShareContent(info.article.description);
            popupView.setShareUrl(info.article.arcurl);
            popupView.setSharePopupViewListener(new SharePopupView.SharePopupViewListener() {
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

    @Override
    protected void startload() {
        showLoadingView();
        int mid = AccountManager.getInstance().getMid(this);
        ArticleShowAction action = ArticleShowAction.newInstance(this, aid, mid);
        onNewRequestHandle(action.request(new AHProtocol.Callback<ArticleShowResponse>() {
            @Override
            public void onCallback(int resultCode, AHProtocol.Response<ArticleShowResponse> response) {
                // Only a false return from updateLoadingView lets the response's userData reach
                // reflashView. On true, the loading view is left as that call set it.
                if (!AProtocol.updateLoadingView(loadingView, resultCode, response, R.string.error_net)) {
                    reflashView(response.userData);
                }
            }
        }));
    }

    private ArticleShowResponse info;

    private String webData;

    private SmartImageView icon;
    private TextView titleView;
    private TextView descriptionView;
    private ListViewTrend listView;

    private void reflashView(ArticleShowResponse response) {
        // The callback can arrive after the user has left the screen; skipping it then avoids
        // filling views of a finishing activity.
        if (!isFinishing()) {
            info = response;
            if (info != null) {
                showDataView();
            } else {
                showEmptyView();
            }
        }
    }

    private void showDataView() {
        ArticleEntity article = info.article;

        icon.setImageUrl(article.litpic);
        titleView.setText(StringUtils.nullStrToEmpty(article.title));
        descriptionView.setText(StringUtils.nullStrToEmpty(article.description));
        // The article body is kept for the video play screen, which is opened from the icon click.
        webData = article.body;

        showContentView();

        // Declared final so the click listener can read it. The clicked position is used as an
        // index into this same list that was given to the adapter.
        final List<ArticleLinkDataEntity> likedata = info.likedata;
        listView.setAdapter(new ArticleVideoLikeListAdapter(this, likedata));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts a new detail screen on top of this one, so the back button returns here
                // rather than closing the chain.
                ArticleVideoDetailActivity.startActivity(ArticleVideoDetailActivity.this, likedata.get(position).id);
            }
        });
    }
}
