/*
 * Requests one page of a member's favorites and parses it into a UserFavoriteListResponse. The
 * private constructor sends mid, a fixed count of 20 and the page. newInstance is the only way to
 * build one, and onParse delegates reading the reply to the response object.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserFavoriteListResponse;

import org.json.JSONException;

/**
 * 收藏列表
 */
public class UserFavoriteListAction extends AProtocol<UserFavoriteListResponse> {
    public static UserFavoriteListAction newInstance(Context context, int mid, int page) {
        return new UserFavoriteListAction(context, mid, page);
    }
    private UserFavoriteListAction(Context context, int mid, int page) {
        super(context, "http://www.demoapp.example/interface/v2/mystow.php");
        addParam("mid", mid);
        addParam("count", 20);
        addParam("page", page);
    }
    @Override
    protected UserFavoriteListResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserFavoriteListResponse response = new UserFavoriteListResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }
}
