/*
 * Holds one saved greeting-card group: its id, its card type and the completion state of each card
 * picture in it.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The saved state of one group of greeting cards.
 */
public class LocalGreetingCardGroupItemInfo implements IGsonUnconfuse {

    public String id;
    /**
     * The type is a free string, and no value is checked or limited here.
     */
    public String cardType;
    public List<LocalGreetingCardItemInfo> itemInfoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public List<LocalGreetingCardItemInfo> getItemInfoList() {
        return itemInfoList;
    }

    public void setItemInfoList(List<LocalGreetingCardItemInfo> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }
}
