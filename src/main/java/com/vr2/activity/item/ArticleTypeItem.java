/*
 * Copies the id, name and ishidden value of an ArticleTypeEntity into a new ArticleTypeItem;
 * convert writes every field the class declares.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.ArticleTypeEntity;

public class ArticleTypeItem {
    public int id;
    public String typename;
    public int ishidden;

    public static ArticleTypeItem convert(ArticleTypeEntity entity) {
        ArticleTypeItem item = new ArticleTypeItem();
        item.id = entity.id;
        item.typename = entity.typename;
        item.ishidden = entity.ishidden;
        return item;
    }
}
