/*
 * Holds one of the user's own comments along with the article it belongs to, copied from five JSON
 * keys.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import org.json.JSONObject;

/**
 * 用户对文章的留言
 *
 */
public class UserMyFeedbackEntity extends AbsEntity {

    /**
     * 文章ID
     */
    public int aid;
    /**
     * 文章标题
     */
    public String arctitle;
    /**
     * 评论内容
     */
    public String msg;
    /**
     * 文章链接
     */
    public String arcurl;
    /**
     * 评论时间
     */
    public String dtime;

    @Override
    public void onParse(JSONObject jObject) {
        aid = jObject.optInt("aid");
        arctitle = jObject.optString("arctitle");
        msg = jObject.optString("msg");
        arcurl = jObject.optString("arcurl");
        // The comment time stays the string the JSON holds, with no scaling or parsing.
        dtime = jObject.optString("dtime");
    }
}
