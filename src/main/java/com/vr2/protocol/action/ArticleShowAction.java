/*
 * Fetches one article's detail by aid and mid and parses it into an ArticleShowResponse. Of the
 * requests in this package, it alone overrides the cache hooks, and isUseCache switches caching on
 * for it.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.ArticleShowResponse;

import org.json.JSONException;

/**
 * 文章详情
 * 
 */
public class ArticleShowAction extends AProtocol<ArticleShowResponse> {

    public static ArticleShowAction newInstance(Context context, int aid, int mid) {
        return new ArticleShowAction(context, aid, mid);
    }

    private ArticleShowAction(Context context, int aid, int mid) {
        super(context, "http://www.demoapp.example/interface/v2/article_show.php");
        addParam("aid", aid);
        addParam("mid", mid);
    }

    @Override
    protected ArticleShowResponse onParse(Object jsonOrArrayObject) throws JSONException {
        ArticleShowResponse response = new ArticleShowResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

    @Override
    protected boolean isUseCache() {
        return true;
    }

    /**
     * 5 * 60 * 1000 = 300000, which is five minutes if AProtocol reads it as milliseconds.
     */
    @Override
    protected int getCacheTime() {
        return 5 * 60 * 1000;
    }

}
