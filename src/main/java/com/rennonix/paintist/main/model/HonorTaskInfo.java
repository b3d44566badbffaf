/*
 * Gson model wrapping the list of honour tasks.
 */
package com.rennonix.paintist.main.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The honour tasks from remote config or honor_tasks.json.
 */
public class HonorTaskInfo implements IGsonUnconfuse {

    /**
     * This maps the honor_task_items key to the camelCase field; without it, Gson would leave the
     * list null.
     */
    @SerializedName("honor_task_items")
    public List<HonorTaskItemInfo> honorTaskItems;

    public List<HonorTaskItemInfo> getHonorTaskItems() {
        return honorTaskItems;
    }

    public void setHonorTaskItems(List<HonorTaskItemInfo> honorTaskItems) {
        this.honorTaskItems = honorTaskItems;
    }
}
