/*
 * Gson model of one group of greeting cards, with fields named after the JSON keys. The group's
 * pictures share one card_type, and group_items stays null when its key is missing.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * One group of greeting cards: their card type and pictures.
 */
public class GreetingCardGroupItemInfo implements IGsonUnconfuse {

    public String group_id;
    public String group_title;
    public String card_type;
    public List<PictureItemInfo> group_items;

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getCard_type() {
        return card_type;
    }

    public List<PictureItemInfo> getGroup_items() {
        return group_items;
    }
}
