/*
 * Holds one like record read from a JSON object: onParse copies six keys into the public fields,
 * leaving 0 or an empty string wherever a key is missing.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import org.json.JSONObject;

/**
 * 文章点赞实体
 *
 */
public class ArticleDiggEntity extends AbsEntity {

    /**
     * 点赞ID
     */
    public int id;
    /**
     * 用户昵称
     */
    public String writer;
    /**
     * 用户头像
     */
    public String face;
    /**
     * 用户性别
     */
    public String sex;
    /**
     * 用户mid
     */
    public int mid;
    /**
     * 点赞时间
     */
    public long dtime;

    @Override
    public void onParse(JSONObject jObject) {
        id = jObject.optInt("id");
        writer = jObject.optString("writer");
        face = jObject.optString("face");
        sex = jObject.optString("sex");
        mid  = jObject.optInt("mid");
        // The dtime value is multiplied by 1000, so 1442476800 is stored as 1442476800000.
        dtime = jObject.optLong("dtime") * 1000;
    }

}
