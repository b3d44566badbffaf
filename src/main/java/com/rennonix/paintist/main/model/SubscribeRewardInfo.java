package com.rennonix.paintist.main.model;

import com.rennonix.paintist.main.business.feature.finance.bean.GoodsInfo;
import java.util.List;

/**
 * What a subscriber gets: the goods of each day and the one-time goods on subscribing.
 */
public class SubscribeRewardInfo implements IGsonUnconfuse {

    public List<GoodsInfo> daily_bounds;
    public List<GoodsInfo> rewards;

    public List<GoodsInfo> getDaily_bounds() {
        return daily_bounds;
    }

    public List<GoodsInfo> getRewards() {
        return rewards;
    }
}
