/*
 * Fetches the list of article types and parses it into an ArticleTypeListResponse. It sends no
 * parameters, so every instance makes the same request. newInstance only wraps the private
 * constructor, and onParse hands the raw JSON value to the response.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.ArticleTypeListResponse;

import org.json.JSONException;

/**
 * 文章类型
 * 
 */
public class ArticleTypeListAction extends AProtocol<ArticleTypeListResponse> {

    public static ArticleTypeListAction newInstance(Context context) {
        return new ArticleTypeListAction(context);
    }

    private ArticleTypeListAction(Context context) {
        super(context, "http://www.demoapp.example/api/type_list.php");
    }

    @Override
    protected ArticleTypeListResponse onParse(Object jsonOrArrayObject) throws JSONException {
        ArticleTypeListResponse response = new ArticleTypeListResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
