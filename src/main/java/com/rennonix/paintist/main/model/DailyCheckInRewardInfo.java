package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The check-in reward table from remote config or daily_check_in.json.
 */
public class DailyCheckInRewardInfo implements IGsonUnconfuse {

    public List<DailyCheckInDayRewardInfo> rewards;

    public List<DailyCheckInDayRewardInfo> getRewards() {
        return rewards;
    }

    public void setRewards(List<DailyCheckInDayRewardInfo> rewards) {
        this.rewards = rewards;
    }
}
