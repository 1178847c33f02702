/*
 * Fills an article's display fields from one JSON object, then builds a TagEntity for each element
 * of its "tags" array and appends it to the tags list. Counters read with optInt become 0 when
 * missing, strings become empty, and pubdate is scaled by 1000. No id is read here.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章数据实体
 *
 */
public class ArticleEntity extends AbsEntity {

    /**
     * 文章标题
     */
    public String title;
    /**
     * 关键字
     */
    public String keywords;
    /**
     * 描述
     */
    public String description;
    /**
     * 封面图片
     */
    public String litpic;
    /**
     * HTML内容
     */
    public String body;
    /**
     * 文章链接
     */
    public String arcurl;
    /**
     * 文章分类id
     */
    public int typeid;
    /**
     * 文章分类
     */
    public String typename;
    /**
     * 跳转URL
     */
    public String redirecturl;
    /**
     * 收藏
     */
    public int stowed = 0;
    /**
     * 评论量
     */
    public int back_count = 0;

    /**
     * 点赞量
     */
    public int digg_count = 0;

    /**
     * 是否点赞
     */
    public int digged = 0;

    /**
     * 作者头像
     */
    public String face;
    /**
     * 作者
     */
    public String writer;
    /**
     * 发布时间
     */
    public long pubdate;
    /**
     * 费用
     */
    public String price;
    /**
     * 文章来源
     */
    public String source;

    /**
     * 文章tags
     */
    public List<TagEntity> tags = new ArrayList<TagEntity>();

    /**
     * Tags are appended rather than replaced, so calling onParse twice on one instance lists each
     * tag twice.
     */
    @Override
    public void onParse(JSONObject jObject) {
        title = jObject.optString("title");
        keywords = jObject.optString("keywords");
        description = jObject.optString("description");
        litpic = jObject.optString("litpic");
        body = jObject.optString("body");
        arcurl = jObject.optString("arcurl");
        typeid = jObject.optInt("typeid");
        typename = jObject.optString("typename");
        redirecturl = jObject.optString("redirecturl");
        stowed = jObject.optInt("stowed");
        back_count = jObject.optInt("back_count");
        digg_count = jObject.optInt("digg_count");
        digged = jObject.optInt("digged");
        face = jObject.optString("face");
        writer = jObject.optString("writer");
        // Multiplied by 1000, so a pubdate of 1442476800 becomes 1442476800000.
        pubdate = jObject.optLong("pubdate") * 1000;
        price = jObject.optString("price");
        source = jObject.optString("source");

        JSONArray jArray = jObject.optJSONArray("tags");
        // A missing or non-array "tags" value ends parsing here. Every scalar field is already
        // set, and tags keeps whatever it held.
        if(jArray == null){
            return;
        }

        for(int i = 0; i < jArray.length(); i++){
            JSONObject tObject = jArray.optJSONObject(i);
            TagEntity entity = new TagEntity();
            // Each element is parsed by TagEntity.onParse into tid, tag and turl.
            entity.onParse(tObject);
            tags.add(entity);
        }
    }
}
