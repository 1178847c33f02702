/*
 * Parses one favourited article, with the same fields as an article list entry plus the time it
 * was added to favourites. The scalar fields are read first, then each "tags" element is parsed
 * into a TagEntity and appended.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户收藏内容列表数据实体
 *
 */
public class UserFavoriteListEntity extends AbsEntity {

    /**
     * 收藏文章id
     */
    public long id;
    /**
     * 文章添加到收藏时间
     */
    public String addtime;
    /**
     * 文章标题
     */
    public String title;
    /**
     * 文章类型id
     */
    public long typeid;
    /**
     * 文章类别
     */
    public String typename;
    /**
     * 文章描述
     */
    public String description;
    /**
     * 文章封面
     */
    public String litpic;
    /**
     * 作者
     */
    public String writer;
    /**
     * 来源
     */
    public String source;
    /**
     * 发布时间
     */
    public long pubdate;
    /**
     * 点击量
     */
    public int click;
    /**
     * 跳转URL
     */
    public String redirecturl;
    /**
     * 作者头像
     */
    public String face;
    /**
     * 评论量
     */
    public int msgnum;
    /**
     * 点赞量
     */
    public int diggnum;
    /**
     * 文章tags
     */
    public List<TagEntity> tags = new ArrayList<TagEntity>();

    /**
     * A second call on the same instance appends the tags again, so each one would appear twice.
     */
    @Override
    public void onParse(JSONObject jObject) {
        // addtime is kept as the raw string, unlike pubdate, which is scaled to a number.
        addtime = jObject.optString("addtime");
        id = jObject.optLong("id");
        title = jObject.optString("title");
        // Read with optInt and widened to the long field.
        typeid = jObject.optInt("typeid");
        typename = jObject.optString("typename");
        description = jObject.optString("description");
        litpic = jObject.optString("litpic");
        writer = jObject.optString("writer");
        source = jObject.optString("source");
        // Multiplied by 1000, so 1442476800 is stored as 1442476800000.
        pubdate = jObject.optLong("pubdate")*1000;
        click = jObject.optInt("click");
        redirecturl = jObject.optString("redirecturl");
        face = jObject.optString("face");
        msgnum = jObject.optInt("msgnum");
        diggnum = jObject.optInt("diggnum");

        JSONArray jArray = jObject.optJSONArray("tags");
        if(jArray == null){
            // When "tags" is missing or is not an array, parsing ends here and tags stays
            // unchanged.
            return;
        }

        for(int i = 0; i < jArray.length(); i++){
            JSONObject tObject = jArray.optJSONObject(i);
            TagEntity entity = new TagEntity();
            entity.onParse(tObject);
            tags.add(entity);
        }
    }
}
