/*
 * Holds one private message parsed from JSON. The two ids are read as long, hasview and isadmin
 * are read as ints that are 0 when absent, and strings become empty when absent.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import org.json.JSONObject;

/**
 * 用户私信数据实体
 *
 */
public class UserMypmEntity extends AbsEntity {

    /**
     * 私信ID
     */
    public long id;
    /**
     * 私信主题
     */
    public String subject;
    /**
     * 私信内容
     */
    public String message;
    /**
     * 发送者名称
     */
    public String username;
    /**
     * 发送者ID
     */
    public long fromid;
    /**
     * 是否已读
     */
    public int hasview;
    /**
     * 是否管理员
     */
    public int isadmin;
    /**
     * 发送时间
     */
    public String sendtime;


    @Override
    public void onParse(JSONObject jObject) {
        id = jObject.optLong("id");
        subject = jObject.optString("subject");
        message = jObject.optString("message");
        username = jObject.optString("username");
        fromid = jObject.optLong("fromid");
        hasview = jObject.optInt("hasview");
        isadmin = jObject.optInt("isadmin");
        // sendtime is kept as the JSON string, with no conversion to a number and no scaling.
        sendtime = jObject.optString("sendtime");
    }
}
