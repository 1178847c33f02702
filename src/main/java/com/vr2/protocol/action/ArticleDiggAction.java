/*
 * Builds the request for the digg endpoint and turns its reply into an ArticleDiggResponse. The
 * static factory calls the private constructor, which fills the parameters through
 * AProtocol.addParam. onParse later hands the raw JSON object or array to a fresh response object
 * to read.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.calridex.lib.utils.StringUtils;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.ArticleDiggResponse;

import org.json.JSONException;

/**
 * 点赞
 * 
 */
public class ArticleDiggAction extends AProtocol<ArticleDiggResponse> {

    public static ArticleDiggAction newInstance(Context context, int aid, int mid, int page, String action) {
        return new ArticleDiggAction(context, aid, mid, page, action);
    }

    private ArticleDiggAction(Context context, int aid, int mid, int page, String action) {
        super(context, "http://www.demoapp.example/api/digg.php");
        addParam("aid", aid);
        addParam("mid", mid);
        addParam("count", 20);
        addParam("page", page);
        // action is optional: null or empty leaves the key out, so the request then carries only
        // aid, mid, count and page.
        if (!StringUtils.isNullEmpty(action)) {
            addParam("action", action);
        }
    }

    @Override
    protected ArticleDiggResponse onParse(Object jsonOrArrayObject) throws JSONException {
        ArticleDiggResponse response = new ArticleDiggResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
