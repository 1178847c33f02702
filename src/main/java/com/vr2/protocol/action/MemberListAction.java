/*
 * Requests one page of the member list and parses it into a MemberListResponse. Only page varies
 * between calls: count is fixed at 20 and no member or filter id is sent. onParse leaves reading
 * the reply to the response object.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.MemberListResponse;

import org.json.JSONException;

/**
 * 用户列表
 */
public class MemberListAction extends AProtocol<MemberListResponse> {

    public static MemberListAction newInstance(Context context, int page) {
        return new MemberListAction(context, page);
    }

    private MemberListAction(Context context, int page) {
        super(context, "http://www.demoapp.example/api/member_list.php");
        addParam("count", 20);
        addParam("page", page);
    }

    @Override
    protected MemberListResponse onParse(Object jsonOrArrayObject) throws JSONException {
        MemberListResponse response = new MemberListResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
