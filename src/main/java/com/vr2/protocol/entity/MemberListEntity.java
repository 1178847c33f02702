/*
 * Reads one member's id, name, avatar, sex and join time from JSON, using 0 or an empty string for
 * missing keys.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import org.json.JSONObject;

/**
 * 成员列表
 *
 */
public class MemberListEntity extends AbsEntity {

    /**
     * 用户ID
     */
    public int mid;
    /**
     * 用户名
     */
    public String uname;
    /**
     * 用户头像
     */
    public String face;
    /**
     * 用户性别
     */
    public String sex;
    /**
     * 加入时间
     */
    public long jointime;

    @Override
    public void onParse(JSONObject jObject) {
        mid = jObject.optInt("mid");
        uname = jObject.optString("uname");
        face = jObject.optString("face");
        sex = jObject.optString("sex");
        // Scaled by 1000, so a jointime of 1442476800 is stored as 1442476800000.
        jointime = jObject.optLong("jointime")*1000;
    }
}
