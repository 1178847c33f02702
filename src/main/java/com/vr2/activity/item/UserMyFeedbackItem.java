/*
 * Copies a UserMyFeedbackEntity's aid, arctitle, arcurl, msg and dtime into a new item; dtime
 * stays a String and is not parsed.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.UserMyFeedbackEntity;

public class UserMyFeedbackItem {
    public int aid ;
    public String arctitle ;
    public String msg ;
    public String arcurl ;
    public String dtime ;

    public static UserMyFeedbackItem convert(UserMyFeedbackEntity entity) {
        UserMyFeedbackItem item = new UserMyFeedbackItem();
        item.aid = entity.aid;
        item.arctitle = entity.arctitle;
        item.msg = entity.msg;
        item.arcurl = entity.arcurl;
        item.dtime = entity.dtime;
        return item;
    }
}
