/*
 * Copies a FeedbackEntity into a new FeedbackItem: the writer fields (writer, face, sex, mid),
 * their to-prefixed counterparts, msg, dtime, and the x, y and addr strings.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.FeedbackEntity;

public class FeedbackItem {
    public int id;
    public String writer;
    public String face;
    public String sex;
    public String msg;
    public int mid;
    public int tomid;
    public String toface;
    public String tosex;
    /**
     * Held as a long here, while UserMyFeedbackItem keeps its dtime as a String.
     */
    public long dtime;
    public String x;
    public String y;
    public String addr;

    public static FeedbackItem convert(FeedbackEntity entity) {
        FeedbackItem item = new FeedbackItem();
        item.id = entity.id;
        item.writer = entity.writer;
        item.face = entity.face;
        item.sex = entity.sex;
        item.msg = entity.msg;
        item.mid = entity.mid;

        item.tomid = entity.tomid;
        item.toface = entity.toface;
        item.tosex = entity.tosex;
        item.dtime = entity.dtime;

        item.x = entity.x;
        item.y = entity.y;
        item.addr = entity.addr;

        return item;
    }
}
