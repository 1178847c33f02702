/*
 * Builds requests to the feedback endpoint, both for reading a page of comments on an article and
 * for adding one. The two named factories fill in defaults and funnel into the general
 * newInstance, which calls the private constructor. The constructor sets every parameter, and
 * onParse hands the reply to a FeedbackResponse.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.calridex.lib.utils.StringUtils;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.FeedbackResponse;

import org.json.JSONException;

/**
 * 评论
 * 
 */
public class FeedbackAction extends AProtocol<FeedbackResponse> {

    /**
     * Listing sends mid 0, tomid 0 and empty strings for uname, msg, x, y and addr. It passes a
     * null action, so no action key is sent.
     */
    public static FeedbackAction newInstanceForList(Context context, int aid, int page) {
        return newInstance(context, aid, 0, "", 0, "", page, null, "", "", "");
    }

    // action = add
    public static FeedbackAction newInstanceForAdd(Context context, int aid, int mid, String uname, String msg, String x, String y,
            String addr) {
        // Adding fixes tomid and page at 0. Only aid, mid, uname, msg and the x, y and addr
        // strings come from the caller.
        return newInstance(context, aid, mid, uname, 0, msg, 0, "add", x, y, addr);
    }

    public static FeedbackAction newInstance(Context context, int aid, int mid, String uname, int tomid, String msg, int page,
            String action, String x, String y, String addr) {
        return new FeedbackAction(context, aid, mid, uname, tomid, msg, page, action, x, y, addr);
    }

    private FeedbackAction(Context context, int aid, int mid, String uname, int tomid, String msg, int page, String action, String x,
            String y, String addr) {
        super(context, "http://www.demoapp.example/interface/v2/feedback.php");
        addParam("aid", aid);
        addParam("mid", mid);
        addParam("uname", uname);
        addParam("tomid", tomid);
        addParam("msg", msg);
        addParam("count", 20);
        addParam("page", page);
        if (!StringUtils.isNullEmpty(action)) {
            addParam("action", action);
        }
        addParam("x", x);
        addParam("y", y);
        addParam("addr", addr);
    }

    @Override
    protected FeedbackResponse onParse(Object jsonOrArrayObject) throws JSONException {
        FeedbackResponse response = new FeedbackResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
