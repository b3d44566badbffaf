/*
 * Holds one saved honour task: its id, the level and progress reached with their maximums, the
 * action that counts towards it, extra data, its rewards and when it last changed. Each value is a
 * plain field with a getter and a setter that do no checking.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * One saved honour task: its configuration with the level and progress reached.
 */
public class LocalHonorTaskItemInfo implements IGsonUnconfuse {

    public String id;
    /**
     * No setter compares currentLevel with maxLevel or currentProgress with maxProgress, so the
     * callers must keep each of those pairs in range.
     */
    public int currentLevel;
    public int maxLevel;
    public int currentProgress;
    public int maxProgress;
    /**
     * The action type and the extra data are free strings that this class neither parses nor
     * checks.
     */
    public String actionType;
    public String extra;
    public List<PropsInfo> rewards;
    /**
     * This is a long time value, written only by its setter, and nothing here compares it with
     * anything.
     */
    public long lastUpdatedTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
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

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(long lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }
}
