/*
 * Holds one banner item parsed from four JSON keys, with missing values read as 0 or an empty
 * string.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import org.json.JSONObject;

/**
 * Banner数据实体
 *
 */
public class BannerEntity extends AbsEntity {

    /**
     * ID
     */
    public int id;
    /**
     * 标题
     */
    public String title;
    /**
     * 分类名称
     */
    public String typename;
    /**
     * logo
     */
    public String litpic;

    @Override
    public void onParse(JSONObject jObject) {
        id = jObject.optInt("id");
        title = jObject.optString("title");
        typename = jObject.optString("typename");
        litpic = jObject.optString("litpic");
    }

    /**
     * 获取Demo
     */
    public static BannerEntity getDemo(){
        // Each call returns a new instance filled with fixed sample values and no JSON parsing, so
        // a caller can change one copy without affecting the others.
        BannerEntity entity = new BannerEntity();
        entity.id = 1;
        entity.title = "每日一图0917（三）";
        entity.typename = "dfdf";
        entity.litpic = "http://images.example/uploads/allimg/150917/1_091GPS344U.jpg";
        return entity;
    }
}
