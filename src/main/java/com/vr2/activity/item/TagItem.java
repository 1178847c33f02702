/*
 * Copies a TagEntity's tid and tag into a new TagItem; each of the article item converters calls
 * this once per tag.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.TagEntity;

/**
 * tag
 */
public class TagItem {
    public int tid;
    public String tag;

    public static TagItem convert(TagEntity entity) {
        TagItem item = new TagItem();
        item.tid = entity.tid;
        item.tag = entity.tag;
        return item;
    }
}
