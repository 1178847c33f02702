/*
 * Wraps a QuickMsgEntity's id and title in a new QuickMsgItem through the static convert copier.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.QuickMsgEntity;

public class QuickMsgItem {
    public int id;
    public String title;

    public static QuickMsgItem convert(QuickMsgEntity entity) {
        QuickMsgItem item = new QuickMsgItem();
        item.id = entity.id;
        item.title = entity.title;
        return item;
    }
}
