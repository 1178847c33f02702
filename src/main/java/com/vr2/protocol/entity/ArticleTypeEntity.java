/*
 * Reads one article category from JSON: its id, its name and the ishidden value, which is kept as
 * a raw int and is 0 when the key is missing.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import org.json.JSONObject;

/**
 * 文章分类实体
 *
 */
public class ArticleTypeEntity extends AbsEntity {

    /**
     * 分类ID
     */
    public int id;
    /**
     * 分类名称
     */
    public String typename;
    /**
     * 是否隐藏
     */
    public int ishidden;

    @Override
    public void onParse(JSONObject jObject) {
        id = jObject.optInt("id");
        typename = jObject.optString("typename");
        ishidden = jObject.optInt("ishidden");
    }

}
