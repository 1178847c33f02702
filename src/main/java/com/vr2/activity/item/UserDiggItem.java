/*
 * Builds a UserDiggItem from an ArticleListEntity, the same source type ArticleListItem uses. It
 * copies the same fields except root_typeid and converts every tag through TagItem.convert into a
 * list created with each item.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.ArticleListEntity;

import java.util.ArrayList;
import java.util.List;

public class UserDiggItem {
    public long id;
    public String title;
    public int typeid;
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

    public List<TagItem> tags = new ArrayList<TagItem>();

    /**
     * convert never writes this, so each converted item holds 0 here.
     */
    public int isRead;

    public static UserDiggItem convert(ArticleListEntity entity) {
        UserDiggItem item = new UserDiggItem();
        item.id = entity.id;
        item.title = entity.title;
        item.typeid = entity.typeid;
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
        // Requires a non-null entity.tags; an empty list gives an empty tags list, and repeated
        // tags are kept as separate TagItems.
        for (int i = 0;i < entity.tags.size();i++) {
            item.tags.add(TagItem.convert(entity.tags.get(i)));
        }
        return item;
    }
}
