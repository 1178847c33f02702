/*
 * Reads a related article's id, title and cover image from a JSON object; a missing id becomes 0
 * and missing strings become empty.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import org.json.JSONObject;

/**
 * 文章关联数据
 *
 */
public class ArticleLinkDataEntity extends AbsEntity {

    /**
     * 文章id
     */
    public int id;
    /**
     * 文章标题
     */
    public String title;
    /**
     * 文章图片
     */
    public String litpic;

    @Override
    public void onParse(JSONObject jObject) {
        id = jObject.optInt("id");
        title = jObject.optString("title");
        litpic = jObject.optString("litpic");
    }

}
