package com.rennonix.paintist.main.model;

/**
 * How many days in a row the user came back, and the last of them.
 */
public class UserRetainInfo implements IGsonUnconfuse {

    public int currentRetainDays;
    public long lastRetainDate;

    public int getCurrentRetainDays() {
        return currentRetainDays;
    }

    public void setCurrentRetainDays(int currentRetainDays) {
        this.currentRetainDays = currentRetainDays;
    }

    public long getLastRetainDate() {
        return lastRetainDate;
    }

    public void setLastRetainDate(long lastRetainDate) {
        this.lastRetainDate = lastRetainDate;
    }
}
