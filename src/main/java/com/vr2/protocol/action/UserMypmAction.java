/*
 * Builds requests for a member's message endpoint and parses the reply into a UserMypmResponse.
 * Each request carries paging together with an action and an id list. newInstance wraps the
 * private constructor, and onParse delegates to the response object.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserMypmResponse;

import org.json.JSONException;

/**
 * 我的短信
 */
public class UserMypmAction extends AProtocol<UserMypmResponse> {
    public static UserMypmAction newInstance(Context context, int mid, String username, int page, String action, String ids) {
        return new UserMypmAction(context, mid, username, page, action, ids);
    }
    private UserMypmAction(Context context, int mid, String username, int page, String action, String ids) {
        super(context, "http://www.demoapp.example/api/mypm.php");
        addParam("mid", mid);
        addParam("username", username);
        addParam("count", 20);
        addParam("page", page);
        // action and ids are added unconditionally, even when null, unlike the optional action in
        // the digg and feedback requests.
        addParam("action", action);
        addParam("ids", ids);
    }
    @Override
    protected UserMypmResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserMypmResponse response = new UserMypmResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }
}
