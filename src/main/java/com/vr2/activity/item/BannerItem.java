/*
 * convert builds a new BannerItem by copying an entity's id, title, typename and litpic. The
 * String fields point to the same objects as in the entity.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.BannerEntity;

/**
 * banner
 */
public class BannerItem {
    public int id;
    public String title;
    public String typename;
    public String litpic;

    public static BannerItem convert(BannerEntity entity) {
        BannerItem item = new BannerItem();
        item.id = entity.id;
        item.title = entity.title;
        item.typename = entity.typename;
        item.litpic = entity.litpic;
        return item;
    }
}
