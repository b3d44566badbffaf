/*
 * Contract for subscriber perks: loading the reward definition, granting the daily bundle, and
 * granting the subscription reward.
 */
package com.rennonix.paintist.main.business.feature.finance.helper.subscribe;

import android.content.Context;

import com.rennonix.paintist.main.model.SubscribeRewardInfo;

public interface ISubscribeHelper {
    SubscribeRewardInfo getSubscribeRewardInfo(Context context);

    void receiveDailyBounds(Context context);

    void receiveSubscribedReward(Context context);
}
