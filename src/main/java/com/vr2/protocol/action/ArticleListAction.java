/*
 * Requests one page of articles for a type id and parses the reply into an ArticleListResponse.
 * Instances come only from newInstance, and onParse passes reading of the raw JSON value to the
 * response object.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.ArticleListResponse;

import org.json.JSONException;

/**
 * 文章列表
 */
public class ArticleListAction extends AProtocol<ArticleListResponse> {

    public static ArticleListAction newInstance(Context context, int typeid, int page) {
        return new ArticleListAction(context, typeid, page);
    }

    private ArticleListAction(Context context, int typeid, int page) {
        super(context, "http://www.demoapp.example/interface/v2/article_list.php");
        addParam("typeid", typeid);
        // count is fixed at 20, so callers choose only typeid and page.
        addParam("count", 20);
        addParam("page", page);
    }

    @Override
    protected ArticleListResponse onParse(Object jsonOrArrayObject) throws JSONException {
        ArticleListResponse response = new ArticleListResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
