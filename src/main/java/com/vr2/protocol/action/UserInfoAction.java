/*
 * Fetches a member's information by mid and parses the reply into a UserInfoResponse. The member
 * id is the only parameter and there is no paging. onParse hands the raw JSON object or array to
 * the response to read.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserInfoResponse;

import org.json.JSONException;

public class UserInfoAction extends AProtocol<UserInfoResponse> {

    public static UserInfoAction newInstance(Context context, int mid) {
        return new UserInfoAction(context, mid);
    }

    private UserInfoAction(Context context, int mid) {
        super(context, "http://www.demoapp.example/interface/v2/get_user.php");
        addParam("mid", mid);
    }

    @Override
    protected UserInfoResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserInfoResponse response = new UserInfoResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
