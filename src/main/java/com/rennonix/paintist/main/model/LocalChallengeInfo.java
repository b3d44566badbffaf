/*
 * Holds the saved state of all challenges as one list with one entry per challenge, which can be
 * read and replaced whole.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The saved state of every challenge.
 */
public class LocalChallengeInfo implements IGsonUnconfuse {

    public List<LocalChallengeItemInfo> itemList;

    public List<LocalChallengeItemInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<LocalChallengeItemInfo> itemList) {
        this.itemList = itemList;
    }
}
