/*
 * Requests one page of a given member's articles, selected by mid, and parses the reply into a
 * UserArticleResponse. The private constructor, reached through newInstance, sends mid with a
 * fixed count of 20 and the page. onParse delegates reading to the response.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserArticleResponse;

import org.json.JSONException;

public class UserArticleAction extends AProtocol<UserArticleResponse> {

    public static UserArticleAction newInstance(Context context, int mid, int page) {
        return new UserArticleAction(context, mid, page);
    }

    private UserArticleAction(Context context, int mid, int page) {
        super(context, "http://www.demoapp.example/interface/v2/myarticle.php");
        addParam("mid", mid);
        addParam("count", 20);
        addParam("page", page);
    }

    @Override
    protected UserArticleResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserArticleResponse response = new UserArticleResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
