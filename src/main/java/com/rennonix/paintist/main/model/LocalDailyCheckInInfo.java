package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The saved check-in state, one entry per day of the cycle.
 */
public class LocalDailyCheckInInfo implements IGsonUnconfuse {

    public List<LocalDailyCheckInDayInfo> dayInfoList;

    public List<LocalDailyCheckInDayInfo> getDayInfoList() {
        return dayInfoList;
    }

    public void setDayInfoList(List<LocalDailyCheckInDayInfo> dayInfoList) {
        this.dayInfoList = dayInfoList;
    }
}
