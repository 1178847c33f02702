/*
 * Requests the newest version's info. AProtocol is given VERSION_UPDATE_URL, and its parsed reply
 * is handed to onParse, which fills a VersionUpdateResponse.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.ApiUtils;
import com.vr2.protocol.response.VersionUpdateResponse;

import org.json.JSONException;

/**
 * 版本更新
 */
public class VersionUpdateAction extends AProtocol<VersionUpdateResponse> {

    public static VersionUpdateAction newInstance(Context context) {
        return new VersionUpdateAction(context);
    }

    /**
     * The constructor is private, so instances come only from newInstance.
     */
    private VersionUpdateAction(Context context) {
        super(context, ApiUtils.VERSION_UPDATE_URL);
    }

    @Override
    protected VersionUpdateResponse onParse(Object jsonOrArrayObject) throws JSONException {
        VersionUpdateResponse response = new VersionUpdateResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }
}
