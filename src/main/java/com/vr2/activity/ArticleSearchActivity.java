/*
 * Runs the article search screen. initView wires the text box, its clear button, the search and
 * back buttons, and then fills a panel with one button for each saved search word. Pressing Enter,
 * the search button or a history button all go through search(). search() hides the history panel,
 * shows the result container and saves the word through ArticleSearchManager. The list adapter and
 * DragListviewController are shared fields that stay null until the first non-empty search.
 */
package com.vr2.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calridex.lib.utils.IntentUtils;
import com.vr2.R;
import com.vr2.abs.AbsActivity;
import com.vr2.abs.DragListviewController;
import com.vr2.activity.adapter.ArticleSearchListAdapter;
import com.vr2.activity.item.SearchItem;
import com.vr2.store.dao.ArticleSearchManager;
import com.vr2.view.SearchWordView;

import java.util.List;

/**
 * 搜索界面
 */
public class ArticleSearchActivity extends AbsActivity {

    private ViewGroup mContainer;
    private ViewGroup mSearchHistory;
    private SearchWordView searchView;
    private ImageView btnSearchCancel;
    private EditText editSearch;
    private ArticleSearchListAdapter mAdapter;
    private DragListviewController mController;

    public static void startActivity(Context context) {
        IntentUtils.start_activity(context, ArticleSearchActivity.class);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_layout);
        mContainer = (ViewGroup) findViewById(R.id.container);
        mSearchHistory = (ViewGroup) findViewById(R.id.search_history);
        searchView = (SearchWordView) findViewById(R.id.search_view);
        btnSearchCancel = (ImageView) findViewById(R.id.btn_cancel_search);
        editSearch = (EditText) findViewById(R.id.edit_search);
        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed for both down and up events, so the key never reaches the
                // EditText. search() runs only on ACTION_DOWN, so one key press gives one search,
                // not two.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        search();
                    }
                    return true;
                }
                return false;
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field and trims it, so whitespace-only text such as "   " counts as
                // empty and keeps the cancel button hidden.
                if (editSearch.getText().toString().trim().length() > 0) {
                    btnSearchCancel.setVisibility(View.VISIBLE);
                } else {
                    btnSearchCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to empty fires onTextChanged above, which hides this button
                // again.
                editSearch.setText("");
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.head_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initSearchView();
    }

    private void initSearchView() {
        // Each stored item becomes its own button. Tapping one copies its text into the box and
        // runs search(), which saves that word again.
        List<SearchItem> list = ArticleSearchManager.getInstance().queryArticleSearch(this);
        for (final SearchItem item : list) {
            // Inflated with no parent, so nothing is attached until addView below puts the button
            // into searchView.
            Button btn = (Button) LayoutInflater.from(this).inflate(R.layout.view_search_btn, null);
            btn.setText(item.text);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editSearch.setText(item.text);
                    search();
                }
            });
            searchView.addView(btn);
        }
    }

    private void search() {
        // Trimmed, so leading and trailing spaces are neither searched nor saved. An empty or
        // blank word leaves the history visible and saves nothing.
        String word = editSearch.getText().toString().trim();
        if (word.length() > 0) {
            // The adapter and controller are built on the first non-empty search only, and
            // attaching the container makes that search's request; later searches reuse them and
            // just set the new word and refresh. The word is set before either request.
            if (mAdapter == null) {
                mAdapter = new ArticleSearchListAdapter(this);
                mAdapter.setSearchword(word);
                mAdapter.setNewRequestHandleCallback(this);
                mController = new DragListviewController(this);
                mController.setLoadAdapter(mAdapter);
                mController.setViewGroup(mContainer);
            } else {
                mAdapter.setSearchword(word);
                mAdapter.onRefresh();
            }
            // The history panel and the result container swap visibility on every non-empty
            // search, including the first one that builds the adapter.
            mSearchHistory.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
            ArticleSearchManager.getInstance().saveArticleSearch(this, word);
        }
    }
}
