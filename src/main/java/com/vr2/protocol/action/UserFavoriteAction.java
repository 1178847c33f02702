/*
 * Sends mid and aid, plus an optional action, to the favorite endpoint and parses the reply into a
 * UserFavoriteResponse. newInstance wraps the private constructor, and onParse delegates reading
 * to the response.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserFavoriteResponse;

import org.json.JSONException;

/**
 * 添加/删除收藏
 */
public class UserFavoriteAction extends AProtocol<UserFavoriteResponse> {
    public static UserFavoriteAction newInstance(Context context, int mid, int aid, String action) {
        return new UserFavoriteAction(context, mid, aid, action);
    }
    private UserFavoriteAction(Context context, int mid, int aid, String action) {
        super(context, "http://www.demoapp.example/api/stow.php");
        addParam("mid", mid);
        addParam("aid", aid);
        // Only null omits the key: an empty action string is still sent. The digg and feedback
        // requests differ, because their isNullEmpty check skips empty strings too.
        if (action != null)
            addParam("action", action);
    }
    @Override
    protected UserFavoriteResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserFavoriteResponse response = new UserFavoriteResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }
}
