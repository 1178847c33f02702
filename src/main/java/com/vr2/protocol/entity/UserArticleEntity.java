/*
 * Parses one article a user published. The scalar fields are read first, then each "tags" element
 * becomes a TagEntity appended to tags. Missing numbers read as 0 and missing strings as empty.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户发布文章实体
 *
 */
public class UserArticleEntity extends AbsEntity {

    /**
     * 文章ID
     */
    public int id;
    public String title;
    public int typeid;
    public String description;
    public String litpic;
    public String writer;
    public String source;
    public long dtime;
    public int click;
    public String face;
    public int msgnum;
    public int diggnum;
    /**
     * Starts empty for each new instance, and onParse only ever appends to it.
     */
    public List<TagEntity> tags = new ArrayList<TagEntity>();

    @Override
    public void onParse(JSONObject jObject) {
        id = jObject.optInt("id");
        title = jObject.optString("title");
        typeid = jObject.optInt("typeid");
        description = jObject.optString("description");
        litpic = jObject.optString("litpic");
        writer = jObject.optString("writer");
        source = jObject.optString("source");
        click = jObject.optInt("click");
        face = jObject.optString("face");
        // The publish time is read from dtime, not pubdate, and scaled by 1000, so 1442476800
        // becomes 1442476800000.
        dtime = jObject.optLong("dtime")*1000;
        msgnum = jObject.optInt("msgnum");
        diggnum = jObject.optInt("diggnum");

        JSONArray tArray = jObject.optJSONArray("tags");
        // When there is no tags array, parsing stops here with all other fields already set.
        if (tArray == null) {
            return;
        }
        for (int i = 0; i < tArray.length(); i++) {
            JSONObject tObject = tArray.optJSONObject(i);
            TagEntity entity = new TagEntity();
            entity.onParse(tObject);
            tags.add(entity);
        }
    }
}
