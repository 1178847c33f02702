/*
 * Asks the SMS endpoint to send a code to a phone number, which goes out under the key phonenum.
 * onParse ignores the reply and returns null, so callers get no parsed payload.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;

import org.json.JSONException;

/**
 * 发送验证码
 * 
 */
public class UserSendCodeAction extends AProtocol<Void> {

    public static UserSendCodeAction newInstance(Context context, String mobile) {
        return new UserSendCodeAction(context, mobile);
    }

    private UserSendCodeAction(Context context, String mobile) {
        super(context, "http://www.demoapp.example/api/send_sms.php");
        addParam("phonenum", mobile);
    }

    @Override
    protected Void onParse(Object jsonOrArrayObject) throws JSONException {
        return null;
    }

}
