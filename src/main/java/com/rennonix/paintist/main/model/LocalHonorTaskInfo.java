/*
 * Holds the saved honour task state as one list of task entries, which is read and replaced whole
 * through the getter and setter.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The saved honour task state.
 */
public class LocalHonorTaskInfo implements IGsonUnconfuse {

    public List<LocalHonorTaskItemInfo> honorTaskItems;

    public List<LocalHonorTaskItemInfo> getHonorTaskItems() {
        return honorTaskItems;
    }

    public void setHonorTaskItems(List<LocalHonorTaskItemInfo> honorTaskItems) {
        this.honorTaskItems = honorTaskItems;
    }
}
