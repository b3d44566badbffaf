/*
 * Holds the saved greeting-card state as a list of groups, which is read and replaced whole
 * through the getter and setter.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The saved state of the greeting cards.
 */
public class LocalGreetingCardInfo implements IGsonUnconfuse {

    public List<LocalGreetingCardGroupItemInfo> groupItemInfoList;

    public List<LocalGreetingCardGroupItemInfo> getGroupItemInfoList() {
        return groupItemInfoList;
    }

    public void setGroupItemInfoList(List<LocalGreetingCardGroupItemInfo> groupItemInfoList) {
        this.groupItemInfoList = groupItemInfoList;
    }
}
