/*
 * Gson model of one check-in day's reward. day and count are read from keys of the same name,
 * while propsId is read from props_id.
 */
package com.rennonix.paintist.main.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reward of one check-in day: count props of propsId.
 */
public class DailyCheckInDayRewardInfo implements IGsonUnconfuse {

    public int day;
    /**
     * Without this annotation, Gson would look for a propsId key and leave the field null.
     */
    @SerializedName("props_id")
    public String propsId;
    public int count;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
