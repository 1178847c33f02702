/*
 * Sends a new account's details, including the two SMS code fields, to the register endpoint and
 * parses the reply into a UserRegisterResponse. newInstance forwards all eleven strings in order
 * to the private constructor, so swapping two of them still compiles. onParse hands the reply to
 * the response.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserRegisterResponse;

import org.json.JSONException;

/**
 * 注册
 */
public class UserRegisterAction extends AProtocol<UserRegisterResponse> {

    public static UserRegisterAction newInstance(Context context, String username, String pwd, String pwdok, String uname, String email,
            String sex, String x, String y, String addr, String smscode, String sms) {
        return new UserRegisterAction(context, username, pwd, pwdok, uname, email, sex, x, y, addr, smscode, sms);
    }

    private UserRegisterAction(Context context, String username, String pwd, String pwdok, String uname, String email, String sex,
            String x, String y, String addr, String smscode, String sms) {
        super(context, "http://www.demoapp.example/interface/v2/register.php");
        addParam("username", username);
        addParam("pwd", pwd);
        addParam("pwdok", pwdok);
        addParam("uname", uname);
        addParam("email", email);
        addParam("sex", sex);
        addParam("smscode", smscode);
        addParam("sms", sms);
        // The location fields are optional: only null omits x, y or addr, while an empty string is
        // still sent. The other eight fields are always added.
        if (x != null)
            addParam("x", x);
        if (y != null)
            addParam("y", y);
        if (addr != null)
            addParam("addr", addr);
    }

    @Override
    protected UserRegisterResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserRegisterResponse response = new UserRegisterResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
