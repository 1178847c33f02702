/*
 * Requests one page of articles for a tag id and wraps the reply in an ArticleListByTagResponse.
 * The private constructor, reachable only through newInstance, sets tagid, a fixed count and the
 * page. onParse passes the raw JSON value to the response object to read.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.ArticleListByTagResponse;

import org.json.JSONException;

/**
 * 文章列表[by tag]
 */
public class ArticleListByTagAction extends AProtocol<ArticleListByTagResponse> {

    public static ArticleListByTagAction newInstance(Context context, int tagid, int page) {
        return new ArticleListByTagAction(context, tagid, page);
    }

    private ArticleListByTagAction(Context context, int tagid, int page) {
        super(context, "http://www.demoapp.example/interface/v2/tag_article_list.php");
        addParam("tagid", tagid);
        // Same fixed count of 20 as the other paged requests.
        addParam("count", 20);
        addParam("page", page);
    }

    @Override
    protected ArticleListByTagResponse onParse(Object jsonOrArrayObject) throws JSONException {
        ArticleListByTagResponse response = new ArticleListByTagResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
