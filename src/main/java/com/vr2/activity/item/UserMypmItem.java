/*
 * convert copies a UserMypmEntity's id, subject, message, username and fromid, the hasview and
 * isadmin ints, and the sendtime string into a new UserMypmItem.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.UserMypmEntity;

public class UserMypmItem {
    public long id;
    public String subject;
    public String message ;
    public String username;
    public long fromid ;
    public int hasview;
    public int isadmin;
    public String sendtime;

    public static UserMypmItem convert(UserMypmEntity entity) {
        UserMypmItem item = new UserMypmItem();
        item.id = entity.id;
        item.subject = entity.subject;
        item.message = entity.message;
        item.username = entity.username;
        item.fromid = entity.fromid;
        item.hasview  = entity.hasview;
        item.isadmin = entity.isadmin;
        item.sendtime = entity.sendtime;
        return item;
    }
}
