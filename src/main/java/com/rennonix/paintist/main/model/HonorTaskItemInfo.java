package com.rennonix.paintist.main.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One configured honour task: the action that advances it (props, picture, share or time), the
 * extra it must match, the progress per level, the levels and the rewards of a level.
 */
public class HonorTaskItemInfo implements IGsonUnconfuse {

    public String id;
    @SerializedName("max_level")
    public int maxLevel;
    @SerializedName("max_progress")
    public int maxProgress;
    @SerializedName("action_type")
    public String actionType;
    public String extra;
    public List<PropsInfo> rewards;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<PropsInfo> getRewards() {
        return rewards;
    }

    public void setRewards(List<PropsInfo> rewards) {
        this.rewards = rewards;
    }
}
