/*
 * Sends a username and password to the login endpoint and parses the reply into a
 * UserLoginResponse. Both strings are passed to addParam as given, with no check here for null or
 * empty values. newInstance wraps the private constructor, and onParse delegates to the response.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserLoginResponse;

import org.json.JSONException;

/**
 * 登录
 */
public class UserLoginAction extends AProtocol<UserLoginResponse> {
    
    public static UserLoginAction newInstance(Context context, String username, String pwd) {
        return new UserLoginAction(context, username, pwd);
    }
    
    private UserLoginAction(Context context, String username, String pwd) {
        super(context, "http://www.demoapp.example/interface/v2/login.php");
        addParam("username", username);
        addParam("pwd", pwd);
    }

    @Override
    protected UserLoginResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserLoginResponse response = new UserLoginResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
