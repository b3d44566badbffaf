/*
 * Records, for one greeting-card picture id, whether that picture was completed, using a plain
 * field with a getter and setter.
 */
package com.rennonix.paintist.main.model;

/**
 * Whether the picture of one greeting card was completed.
 */
public class LocalGreetingCardItemInfo implements IGsonUnconfuse {

    public String pictureId;
    /**
     * This is false until it is set, and nothing in this class ever sets it.
     */
    public boolean hasCompleted;

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public boolean isHasCompleted() {
        return hasCompleted;
    }

    public void setHasCompleted(boolean hasCompleted) {
        this.hasCompleted = hasCompleted;
    }
}
