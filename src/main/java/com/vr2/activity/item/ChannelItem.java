/*
 * Describes channels as a type id, a background drawable and a title, and builds two fixed lists
 * of them on each call. getListItems reads its titles from string resources through the given
 * Context, while getGradeItems uses literal titles. Instances are Serializable and hold only ints
 * and Strings.
 */
package com.vr2.activity.item;

import android.content.Context;

import com.vr2.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelItem implements Serializable {
    public int typeid;
    /**
     * The field initializer runs before either constructor body, so the two-argument constructor
     * keeps this drawable and the three-argument one overwrites it.
     */
    public int bgRes = R.drawable.channel_bjayjx_bg;
    public String title;
    public String intro;

    public ChannelItem(int typeid, int bgRes, String title) {
        this.typeid = typeid;
        this.bgRes = bgRes;
        this.title = title;
    }

    public ChannelItem(int typeid, String title) {
        this.typeid = typeid;
        this.title = title;
    }

    /**
     * Returns a new mutable list of six channels in a fixed order, and callers see them in that
     * order.
     */
    public static List<ChannelItem> getListItems(Context context) {
        List<ChannelItem> listItems = new ArrayList<>();

        listItems.add(new ChannelItem(2, R.drawable.channel_bjayjx_bg, context.getString(R.string.channel_title_vrzx)));
        listItems.add(new ChannelItem(6, R.drawable.channel_mlqbtg_bg, context.getString(R.string.channel_title_vrgd)));
        listItems.add(new ChannelItem(119, R.drawable.channel_ynhtp_bg, context.getString(R.string.channel_title_xytj)));
        listItems.add(new ChannelItem(118, R.drawable.channel_jzqrs_bg, context.getString(R.string.channel_title_vryxpc)));
        listItems.add(new ChannelItem(67, R.drawable.channel_mrdbxw_bg, context.getString(R.string.channel_title_kjkx)));
        listItems.add(new ChannelItem(10, R.drawable.channel_gifdst_bg, context.getString(R.string.channel_title_vrsp)));
        return listItems;
    }

    /**
     * Returns nine channels built with the two-argument constructor, so each keeps the default
     * bgRes, and intro stays null.
     */
    public static List<ChannelItem> getGradeItems(Context context) {
        List<ChannelItem> listItems = new ArrayList<>();

        listItems.add(new ChannelItem(26, "养生大保健手册"));
        listItems.add(new ChannelItem(14, "历史不忍细看"));
        listItems.add(new ChannelItem(42, "肥皂TV视频精选"));
        listItems.add(new ChannelItem(18, "这货可以有"));
        listItems.add(new ChannelItem(37, "当时我就震惊了"));
        listItems.add(new ChannelItem(29, "商业与江湖"));
        listItems.add(new ChannelItem(30, "科技的那点"));
        listItems.add(new ChannelItem(25, "神器带你飞"));
        listItems.add(new ChannelItem(43, "十八岁以下禁入"));
        return listItems;
    }
}
