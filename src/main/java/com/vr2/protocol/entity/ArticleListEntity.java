/*
 * Represents one entry of an article list and converts it both ways. onParse reads the JSON fields
 * and the tag array. toJson writes most of them back out as a string, and toObject parses such a
 * string through onParse, so an entry can be stored as text and restored. The round trip loses
 * root_typeid and each tag's turl, because toJson never writes them, so they come back as 0 and
 * empty.
 */
package com.vr2.protocol.entity;

import com.vr2.abs.AbsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表数据实体
 *
 */
public class ArticleListEntity extends AbsEntity {

    /**
     * 文章id
     */
    public long id;
    /**
     * 文章标题
     */
    public String title;
    /**
     * 文章类型id
     */
    public int typeid;
    /**
     * 根分类id
     */
    public int root_typeid;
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
     * Tags are appended, so a second call on the same instance duplicates them; toObject always
     * parses into a fresh instance.
     */
    @Override
    public void onParse(JSONObject jObject) {
        id = jObject.optLong("id");
        title = jObject.optString("title");
        typeid = jObject.optInt("typeid");
        root_typeid = jObject.optInt("root_typeid");
        typename = jObject.optString("typename");
        description = jObject.optString("description");
        litpic = jObject.optString("litpic");
        writer = jObject.optString("writer");
        source = jObject.optString("source");
        // Stored scaled by 1000, and toJson divides by 1000 again. A value of 1442476800 read here
        // becomes 1442476800000 and is written back as "1442476800".
        pubdate = jObject.optLong("pubdate") * 1000;
        click = jObject.optInt("click");
        redirecturl = jObject.optString("redirecturl");
        face = jObject.optString("face");
        msgnum = jObject.optInt("msgnum");
        diggnum = jObject.optInt("diggnum");

        JSONArray jArray = jObject.optJSONArray("tags");
        // Without a "tags" array the method stops here, after all scalar fields are set.
        if(jArray == null){
            return;
        }

        for(int i = 0; i < jArray.length(); i++){
            JSONObject tObject = jArray.optJSONObject(i);
            TagEntity entity = new TagEntity();
            entity.onParse(tObject);
            tags.add(entity);
        }
    }

    /**
     * json转换
     */
    public static String toJson(ArticleListEntity articleListEntity){
        // The JSON is built by hand rather than through JSONObject, so the key order is fixed as
        // written.
        StringBuffer jsonBuffer = new StringBuffer();
        jsonBuffer.append("{");
        // A null entity yields "{}", which toObject turns into an entity with default values.
        if(articleListEntity != null){
            // Numbers are written as quoted strings, so id 42 becomes "id":"42". onParse reads
            // them back with optLong and optInt, which accept numeric strings.
            jsonBuffer.append("\"id\"").append(":\"").append(articleListEntity.id).append("\"").append(",");
            // JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and
            // control characters inside the text.
            jsonBuffer.append("\"title\"").append(":").append(JSONObject.quote(articleListEntity.title)).append(",");
            jsonBuffer.append("\"typeid\"").append(":\"").append(articleListEntity.typeid).append("\"").append(",");
            jsonBuffer.append("\"typename\"").append(":").append(JSONObject.quote(articleListEntity.typename)).append(",");
            jsonBuffer.append("\"description\"").append(":").append(JSONObject.quote(articleListEntity.description)).append(",");
            jsonBuffer.append("\"litpic\"").append(":").append(JSONObject.quote(articleListEntity.litpic)).append(",");
            jsonBuffer.append("\"writer\"").append(":").append(JSONObject.quote(articleListEntity.writer)).append(",");
            jsonBuffer.append("\"source\"").append(":").append(JSONObject.quote(articleListEntity.source)).append(",");
            jsonBuffer.append("\"pubdate\"").append(":\"").append(articleListEntity.pubdate/1000).append("\"").append(",");
            jsonBuffer.append("\"click\"").append(":\"").append(articleListEntity.click).append("\"").append(",");
            jsonBuffer.append("\"redirecturl\"").append(":").append(JSONObject.quote(articleListEntity.redirecturl)).append(",");
            jsonBuffer.append("\"face\"").append(":").append(JSONObject.quote(articleListEntity.face)).append(",");
            jsonBuffer.append("\"msgnum\"").append(":\"").append(articleListEntity.msgnum).append("\",");
            jsonBuffer.append("\"diggnum\"").append(":\"").append(articleListEntity.diggnum).append("\",");
            jsonBuffer.append("\"tags\"").append(":[");
            for(int i = 0; i < articleListEntity.tags.size(); i++){
                TagEntity tag = articleListEntity.tags.get(i);
                // A comma goes before every tag but the first, so two tags give [{...},{...}] with
                // no trailing comma.
                if(i > 0){
                    jsonBuffer.append(",");
                }
                // Only tid, quoted like the other numbers, and tag are written; turl is left out.
                jsonBuffer.append("{\"tid\"").append(":\"").append(tag.tid).append("\",");
                jsonBuffer.append("\"tag\"").append(":").append(JSONObject.quote(tag.tag)).append("}");
            }
            jsonBuffer.append("]");
        }

        jsonBuffer.append("}");
        return jsonBuffer.toString();
    }

    /**
     * json对象转换
     */
    public static ArticleListEntity toObject(String json){
        // Stays null when the text is not valid JSON, so callers get null instead of an exception
        // after the stack trace is printed.
        ArticleListEntity articleListEntity = null;
        try {
            JSONObject jObject = new JSONObject(json);
            articleListEntity = new ArticleListEntity();
            articleListEntity.onParse(jObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articleListEntity;
    }

}
