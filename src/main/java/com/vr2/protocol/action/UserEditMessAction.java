/*
 * Sends a member's profile fields to the edit endpoint and parses the reply into a
 * UserEditMessResponse. newInstance passes its arguments straight to the private constructor, and
 * onParse hands the raw JSON value to the response.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserEditMessResponse;

import org.json.JSONException;

public class UserEditMessAction extends AProtocol<UserEditMessResponse> {

    public static UserEditMessAction newInstance(Context context, int mid, String sex, String uname, String mtype, String x, String y,
            String addr) {
        return new UserEditMessAction(context, mid, sex, uname, mtype, x, y, addr);
    }

    private UserEditMessAction(Context context, int mid, String sex, String uname, String mtype, String x, String y, String addr) {
        super(context, "http://www.demoapp.example/interface/v2/edit_mess.php");
        // Every field is added unconditionally, including the location strings x, y and addr.
        // Registration, by contrast, skips null ones. Here a value left null is still passed to
        // addParam, so callers supply every field, not only the changed ones.
        addParam("mid", mid);
        addParam("sex", sex);
        addParam("uname", uname);
        addParam("mtype", mtype);
        addParam("x", x);
        addParam("y", y);
        addParam("addr", addr);
    }

    @Override
    protected UserEditMessResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserEditMessResponse response = new UserEditMessResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
