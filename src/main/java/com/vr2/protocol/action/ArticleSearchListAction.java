/*
 * Searches articles by keyword. It uses the same endpoint and the same ArticleListResponse as the
 * type-based article list, and differs only in the parameters it sends. newInstance calls the
 * private constructor, and onParse leaves reading the reply to the response object.
 */
package com.vr2.protocol.action;

import android.content.Context;
import android.text.TextUtils;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.ArticleListResponse;

import org.json.JSONException;

public class ArticleSearchListAction extends AProtocol<ArticleListResponse> {

    public static ArticleSearchListAction newInstance(Context context, String searchword, int page) {
        return new ArticleSearchListAction(context, searchword, page);
    }

    private ArticleSearchListAction(Context context, String searchword, int page) {
        super(context, "http://www.demoapp.example/interface/v2/article_list.php");
        // TextUtils.isEmpty treats null and "" alike, so a blank search sends only count and page.
        if (!TextUtils.isEmpty(searchword)) {
            addParam("searchword", searchword);
        }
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
