/*
 * Turns a UserArticleEntity into a UserArticleItem by copying its scalar fields and converting
 * each tag with TagItem.convert into the item's own list. It carries dtime in place of a pubdate
 * and has no typename or redirecturl.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.TagEntity;
import com.vr2.protocol.entity.UserArticleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户文章
 */
public class UserArticleItem {
    public int id ;
    public String title ;
    public int typeid;
    public String description;
    public String litpic;
    public String writer;
    public String source;
    public int click;
    public String face;
    public long dtime ;
    public int msgnum ;
    public int diggnum ;

    public List<TagItem> tags = new ArrayList<TagItem>();

    public static UserArticleItem convert(UserArticleEntity entity) {
        UserArticleItem item = new UserArticleItem();
        item.id = entity.id;
        item.title = entity.title;
        item.typeid = entity.typeid;
        item.description = entity.description;
        item.litpic = entity.litpic;
        item.writer = entity.writer;
        item.source = entity.source;
        item.click = entity.click;
        item.face = entity.face;
        item.dtime = entity.dtime;
        item.msgnum = entity.msgnum;
        item.diggnum = entity.diggnum;

        // entity.tags must be non-null; the loop appends in index order to the list created with
        // the item, so tags ends with one TagItem per entity tag.
        for (int i = 0;i < entity.tags.size();i++) {
            TagEntity te = entity.tags.get(i);
            item.tags.add(TagItem.convert(te));
        }
        return item;
    }
}
