/*
 * Contract for daily check-in: reading the merged, persisted day list and claiming one day's
 * reward, which may be doubled for an ad.
 */
package com.rennonix.paintist.main.business.feature.finance.helper.checkin;

import android.content.Context;

import com.rennonix.paintist.main.model.LocalDailyCheckInInfo;

public interface ICheckInHelper {
    LocalDailyCheckInInfo getLocalDailySignInInfoList(Context context);

    boolean receiveDailySignInReward(Context context, int dayPosition, boolean isAd);
}
