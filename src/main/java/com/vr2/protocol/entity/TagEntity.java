/*
 * Parses one tag's id, label and link from a JSON object; the list entities create one of these
 * for each element of their "tags" arrays.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import org.json.JSONObject;

/**
 * 文章tag实体
 *
 */
public class TagEntity extends AbsEntity {

    /**
     * tag ID
     */
    public int tid;
    /**
     * Tag
     */
    public String tag;
    /**
     * Tag链接
     */
    public String turl;

    @Override
    public void onParse(JSONObject jObject) {
        tid = jObject.optInt("tid");
        tag = jObject.optString("tag");
        turl = jObject.optString("turl");
    }

}
