/*
 * Reads a search entry's id and text from JSON; a missing id gives 0 and missing text gives an
 * empty string.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import org.json.JSONObject;

/**
 * 搜索数据实体
 *
 */
public class SearchEntity extends AbsEntity {
    /**
     * ID
     */
    public int id;
    /**
     * 搜索关键字
     */
    public String text;

    @Override
    public void onParse(JSONObject jObject) {
        id = jObject.optInt("id");
        text = jObject.optString("text");
    }
}
