/*
 * Holds one comment together with its author and the replied-to user, parsed key by key from a
 * JSON object. Missing numbers become 0 and missing strings become empty.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import org.json.JSONObject;

/**
 * 留言数据实体
 *
 */
public class FeedbackEntity extends AbsEntity {

    /**
     * 留言ID
     */
    public int id;
    /**
     * 留言者
     */
    public String writer;
    /**
     * 留言者头像
     */
    public String face;
    /**
     * 留言者性别
     */
    public String sex;
    /**
     * 留言内容
     */
    public String msg;
    /**
     * 用户ID
     */
    public int mid;

    /**
     * 回复人id
     */
    public int tomid;

    /**
     * 回复人头像
     */
    public String toface;

    /**
     * 回复人性别
     */
    public String tosex;

    /**
     * 发布时间
     */
    public long dtime;

    /**
     * 经纬度
     */
    public String x,y;

    /**
     * 位置信息
     */
    public String addr;


    @Override
    public void onParse(JSONObject jObject) {
        id = jObject.optInt("id");
        writer = jObject.optString("writer");
        face = jObject.optString("face");
        sex = jObject.optString("sex");
        msg = jObject.optString("msg");
        mid = jObject.optInt("mid");
        // tomid is 0 when the JSON carries no tomid key.
        tomid = jObject.optInt("tomid");
        toface = jObject.optString("toface");
        tosex = jObject.optString("tosex");
        // The timestamp is multiplied by 1000, so 1442476800 becomes 1442476800000.
        dtime = jObject.optLong("dtime")*1000;
        // The coordinates stay as the text received; nothing here converts them to numbers or
        // checks them.
        x = jObject.optString("x");
        y = jObject.optString("y");
        addr = jObject.optString("addr");
    }

}
