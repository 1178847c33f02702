/*
 * Sends an article id, a member id and a type id to the article edit endpoint and parses the reply
 * into a UserActicleEditResponse. All three are always sent and nothing else is. newInstance wraps
 * the private constructor, and onParse delegates reading to the response object.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserActicleEditResponse;

import org.json.JSONException;

public class UserArticleEditAction extends AProtocol<UserActicleEditResponse> {
    public static UserArticleEditAction newInstance(Context context, int aid, int mid, int typeid) {
        return new UserArticleEditAction(context, aid, mid, typeid);
    }
    private UserArticleEditAction(Context context, int aid, int mid, int typeid) {
        super(context, "http://www.demoapp.example/api/edit_article.php");
        addParam("aid", aid);
        addParam("mid", mid);
        addParam("typeid", typeid);
    }
    @Override
    protected UserActicleEditResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserActicleEditResponse response = new UserActicleEditResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }
}
