/*
 * Gson model that pairs a picture id with whether its finish reward was received. received is
 * false when the key is missing.
 */
package com.rennonix.paintist.main.model;

/**
 * Whether the reward for finishing a picture was received.
 */
public class FinishColoringRewardInfo implements IGsonUnconfuse {

    public String pictureId;
    public boolean received;

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
