/*
 * Sends a member id with the old and new password to the password edit endpoint. The type argument
 * is Void and onParse ignores the reply and returns null. Callers therefore get no parsed payload,
 * only what AProtocol itself reports.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;

import org.json.JSONException;

/**
 * 修改密码
 */
public class UserEditPwdAction extends AProtocol<Void> {
    public static UserEditPwdAction newInstance(Context context, int mid, String oldpwd, String newpwd) {
        return new UserEditPwdAction(context, mid, oldpwd, newpwd);
    }
    private UserEditPwdAction(Context context, int mid, String oldpwd, String newpwd) {
        super(context, "http://www.demoapp.example/api/edit_pwd.php");
        addParam("mid", mid);
        addParam("oldpwd", oldpwd);
        addParam("newpwd", newpwd);
    }
    @Override
    protected Void onParse(Object jsonOrArrayObject) throws JSONException {
        return null;
    }
}
