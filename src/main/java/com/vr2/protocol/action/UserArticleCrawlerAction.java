/*
 * Sends a member id together with a URL to the crawler endpoint and parses the reply into a
 * UserArticleCrawlerResponse. Both values go out as given, with no paging or count. newInstance
 * wraps the private constructor, and onParse hands the raw JSON value to the response.
 */
package com.vr2.protocol.action;

import android.content.Context;

import com.vr2.protocol.AProtocol;
import com.vr2.protocol.response.UserArticleCrawlerResponse;

import org.json.JSONException;

public class UserArticleCrawlerAction extends AProtocol<UserArticleCrawlerResponse> {

    public static UserArticleCrawlerAction newInstance(Context context, int mid, String url) {
        return new UserArticleCrawlerAction(context, mid, url);
    }

    private UserArticleCrawlerAction(Context context, int mid, String url) {
        super(context, "http://www.demoapp.example/interface/v2/crawler_article.php");
        addParam("mid", mid);
        addParam("url", url);
    }

    @Override
    protected UserArticleCrawlerResponse onParse(Object jsonOrArrayObject) throws JSONException {
        UserArticleCrawlerResponse response = new UserArticleCrawlerResponse();
        response.onParse(jsonOrArrayObject);
        return response;
    }

}
