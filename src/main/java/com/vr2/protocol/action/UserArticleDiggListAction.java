/*
 * Requests one page of digg entries for a member id and parses the reply into a
 * UserArticleDiggResponse. Like the other paged member requests, it sends mid, a fixed count of 20
 * and the page. onParse leaves reading the reply to the response object.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserArticleDiggResponse;

import org.json.JSONException;

public class UserArticleDiggListAction extends AProtocol<UserArticleDiggResponse> {

    public static UserArticleDiggListAction newInstance(Context context, int mid, int page) {
        return new UserArticleDiggListAction(context, mid, page);
    }

    private UserArticleDiggListAction(Context context, int mid, int page) {
        super(context, "http://www.demoapp.example/interface/v2/mydigg.php");
        addParam("mid", mid);
        addParam("count", 20);
        addParam("page", page);
    }

    @Override
    protected UserArticleDiggResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserArticleDiggResponse response = new UserArticleDiggResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
