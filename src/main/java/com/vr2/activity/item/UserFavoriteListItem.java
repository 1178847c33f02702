/*
 * Converts a UserFavoriteListEntity into a UserFavoriteListItem by copying its fields and turning
 * each tag into a TagItem. The copied fields include the addtime string next to the numeric
 * pubdate. The tags list is created per instance, so no two items share it.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.TagEntity;
import com.vr2.protocol.entity.UserFavoriteListEntity;

import java.util.ArrayList;
import java.util.List;

public class UserFavoriteListItem {
    public long id;
    public String title;
    /**
     * Declared long here, while the other article items in this package use int for typeid.
     */
    public long typeid;
    public String typename;
    public String addtime;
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

    public static UserFavoriteListItem convert(UserFavoriteListEntity entity) {
        UserFavoriteListItem item = new UserFavoriteListItem();
        item.id = entity.id;
        item.title = entity.title;
        item.typeid = entity.typeid;
        item.typename = entity.typename;
        item.addtime = entity.addtime;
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

        // Throws if entity.tags is null; otherwise each tag is converted and appended in order, so
        // a repeated tag appears twice.
        for (int i = 0;i < entity.tags.size();i++) {
            TagEntity te = entity.tags.get(i);
            item.tags.add(TagItem.convert(te));
        }
        return item;
    }
}
