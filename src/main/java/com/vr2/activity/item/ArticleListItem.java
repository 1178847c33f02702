/*
 * Holds one article row for list display, copied field by field from an ArticleListEntity by the
 * static convert factory. convert also turns each of the entity's tags into a TagItem through
 * TagItem.convert and puts it in a new list owned by the item.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.ArticleListEntity;
import com.vr2.protocol.entity.TagEntity;

import java.util.ArrayList;
import java.util.List;

public class ArticleListItem {
    public long id;
    public String title;
    public int typeid;
    public int root_typeid;
    public String typename;

    public String description;
    public String litpic;
    public String writer;

    public String source;
    public int click;
    public int diggnum;
    public int msgnum;
    public long pubdate;

    public String redirecturl;
    public String face;

    /**
     * Starts empty for each instance, so convert can append without a null check; its order
     * follows the entity's tag list.
     */
    public List<TagItem> tags = new ArrayList<TagItem>();

    /**
     * convert never sets this, so it is 0 on every item convert returns.
     */
    public int isRead;

    public static ArticleListItem convert(ArticleListEntity entity) {
        ArticleListItem item = new ArticleListItem();
        item.id = entity.id;
        item.title = entity.title;
        item.typeid = entity.typeid;
        item.root_typeid = entity.root_typeid;
        item.typename = entity.typename;
        item.description = entity.description;
        item.litpic = entity.litpic;
        item.writer = entity.writer;
        item.source = entity.source;
        item.pubdate = entity.pubdate;
        item.click = entity.click;
        item.redirecturl = entity.redirecturl;
        item.face = entity.face;
        item.msgnum = entity.msgnum;
        item.diggnum = entity.diggnum;

        // Throws NullPointerException if entity.tags is null, and an empty list leaves tags empty;
        // each TagEntity becomes a new TagItem, kept in index order.
        for (int i = 0;i < entity.tags.size();i++) {
            TagEntity te = entity.tags.get(i);
            item.tags.add(TagItem.convert(te));
        }
        return item;
    }
}
