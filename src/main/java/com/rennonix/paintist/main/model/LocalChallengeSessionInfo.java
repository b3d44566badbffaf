package com.rennonix.paintist.main.model;

/**
 * The saved state of one challenge session: its picture, whether it was completed, whether its
 * story was shown and whether the user hid it.
 */
public class LocalChallengeSessionInfo implements IGsonUnconfuse {

    public String id;
    public String picId;
    public boolean hasCompleted;
    public boolean hasShownPlot;
    public boolean hasHidden;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public boolean isHasCompleted() {
        return hasCompleted;
    }

    public void setHasCompleted(boolean hasCompleted) {
        this.hasCompleted = hasCompleted;
    }

    public boolean isHasShownPlot() {
        return hasShownPlot;
    }

    public void setHasShownPlot(boolean hasShownPlot) {
        this.hasShownPlot = hasShownPlot;
    }

    public boolean isHasHidden() {
        return hasHidden;
    }

    public void setHasHidden(boolean hasHidden) {
        this.hasHidden = hasHidden;
    }
}
