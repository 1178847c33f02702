/*
 * Holds a short news item, its id and title, parsed from JSON, plus two factory methods that
 * return fixed sample items.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import org.json.JSONObject;

/**
 * 快讯数据实体
 *
 */
public class QuickMsgEntity extends AbsEntity {

    /**
     * ID
     */
    public int id;
    /**
     * 标题
     */
    public String title;

    @Override
    public void onParse(JSONObject jObject) {
        id = jObject.optInt("id");
        title = jObject.optString("title");
    }

    // Demo数据
    public static QuickMsgEntity getDemo1(){
        // Each call builds a new instance, so changing a returned item never affects later
        // samples.
        QuickMsgEntity entity = new QuickMsgEntity();
        entity.id = 1;
        entity.title = "《心舞第一季》编剧Amy Sherman-Palladino，由Sutton Foster、斯黛西\u30fb奥瑞斯塔诺、Angelina M";
        return entity;
    }

    // Demo数据
    public static QuickMsgEntity getDemo2(){
        QuickMsgEntity entity = new QuickMsgEntity();
        // Uses id 2, which differs from getDemo1's id 1.
        entity.id = 2;
        entity.title = "芭蕾舞女演员因生活拮据而到拉斯维加斯当歌舞女郎";
        return entity;
    }
}
