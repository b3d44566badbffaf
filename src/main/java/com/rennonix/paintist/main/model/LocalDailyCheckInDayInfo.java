/*
 * Holds one day of the saved check-in cycle: its day number, its reward as a props id and count,
 * whether it was claimed and the day's start time. All of these are plain fields with a getter and
 * a setter.
 */
package com.rennonix.paintist.main.model;

/**
 * One saved check-in day: its reward, whether it was claimed and the start of the day it was.
 */
public class LocalDailyCheckInDayInfo implements IGsonUnconfuse {

    /**
     * Nothing here checks this value against the length of the cycle's list.
     */
    public int day;
    public String propsId;
    /**
     * This is how many of propsId the day gives; it stays 0 until it is set.
     */
    public int count;
    public boolean checkIn;
    public long checkInDate;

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

    public boolean isCheckIn() {
        return checkIn;
    }

    public void setCheckIn(boolean checkIn) {
        this.checkIn = checkIn;
    }

    public long getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(long checkInDate) {
        this.checkInDate = checkInDate;
    }
}
