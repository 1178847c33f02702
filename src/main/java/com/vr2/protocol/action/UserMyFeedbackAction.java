/*
 * Requests one page of feedback tied to a member id and parses the reply into a
 * UserMyFeedbackResponse. It has the same shape as the other paged member requests: mid, a fixed
 * count of 20 and the page. Reading is left to the response's own onParse.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserMyFeedbackResponse;

import org.json.JSONException;

public class UserMyFeedbackAction extends AProtocol<UserMyFeedbackResponse> {

    public static UserMyFeedbackAction newInstance(Context context, int mid, int page) {
        return new UserMyFeedbackAction(context, mid, page);
    }

    private UserMyFeedbackAction(Context context, int mid, int page) {
        super(context, "http://www.demoapp.example/interface/v2/myfeedback.php");
        addParam("mid", mid);
        addParam("count", 20);
        addParam("page", page);
    }

    @Override
    protected UserMyFeedbackResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserMyFeedbackResponse response = new UserMyFeedbackResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
