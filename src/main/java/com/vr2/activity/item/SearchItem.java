/*
 * Holds a search entry's id and text. It is built either directly through the two-argument
 * constructor or from a SearchEntity by convert, which uses the empty constructor.
 */
package com.vr2.activity.item;

import com.vr2.protocol.entity.SearchEntity;

public class SearchItem {
    public int id;
    public String text;

    public SearchItem() {}
    public SearchItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public static SearchItem convert(SearchEntity entity) {
        SearchItem item = new SearchItem();
        item.id = entity.id;
        item.text = entity.text;
        return item;
    }
}
