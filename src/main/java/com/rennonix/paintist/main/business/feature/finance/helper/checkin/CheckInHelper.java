/*
 * Builds and persists the daily check-in calendar. Reward definitions come from a remote config
 * key, or from a bundled asset when that key is empty. They are merged into the per-user day list,
 * which is stored as JSON in user profile prefs, and the merged list is written back on every
 * read. receiveDailySignInReward reloads that list through getLocalDailySignInInfoList, then
 * grants the matching day's props, doubled for ads. It also logs a GameAnalytics source event,
 * marks the day with today's start-of-day timestamp and saves again.
 */
package com.rennonix.paintist.main.business.feature.finance.helper.checkin;

import android.content.Context;
import android.text.TextUtils;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.model.DailyCheckInDayRewardInfo;
import com.rennonix.paintist.main.model.DailyCheckInRewardInfo;
import com.rennonix.paintist.main.model.LocalDailyCheckInDayInfo;
import com.rennonix.paintist.main.model.LocalDailyCheckInInfo;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;

import app.core.UserProfilePrefs;
import app.core.helper.AppUtils;
import app.media.util.GsonHelper;
import app.media.util.ResourceParser;
import app.config2.RemoteConfigInitializer;

import java.util.ArrayList;
import java.util.List;

public final class CheckInHelper implements ICheckInHelper {
    /**
     * Returns null when neither source yields text; an empty remote value falls through to the
     * asset file.
     */
    private DailyCheckInRewardInfo getDailySignInRewardInfoList(Context context) {
        String daily_check_in_string = RemoteConfigInitializer.getInstance().getString("app_DailyCheckInReward", "");
        if (TextUtils.isEmpty(daily_check_in_string)) {
            daily_check_in_string = ResourceParser.readAssetText(context, "daily_check_in.json");
        }
        if (TextUtils.isEmpty(daily_check_in_string)) {
            return null;
        } else {
            return GsonHelper.getInstance().fromJson(daily_check_in_string, DailyCheckInRewardInfo.class);
        }
    }

    public static CheckInHelper newInstance() {
        return new CheckInHelper();
    }

    @Override
    public LocalDailyCheckInInfo getLocalDailySignInInfoList(Context context) {
        DailyCheckInRewardInfo dailyCheckInRewardInfo = getDailySignInRewardInfoList(context);
        if (dailyCheckInRewardInfo == null) {
            return null;
        }
        List<DailyCheckInDayRewardInfo> dailyCheckInDayRewardInfoList = dailyCheckInRewardInfo.getRewards();
        if (dailyCheckInDayRewardInfoList == null) {
            return null;
        }
        LocalDailyCheckInInfo localDailyCheckInInfo = null;
        List<LocalDailyCheckInDayInfo> localDailyCheckInDayInfoList = null;
        String str = UserProfilePrefs.prefs.getString(context, "local_daily_check_in_info", "");
        if (!TextUtils.isEmpty(str)) {
            localDailyCheckInInfo = GsonHelper.getInstance().fromJson(str, LocalDailyCheckInInfo.class);
            if (localDailyCheckInInfo != null) {
                localDailyCheckInDayInfoList = localDailyCheckInInfo.getDayInfoList();
            }
        }
        if (localDailyCheckInInfo == null) {
            localDailyCheckInInfo = new LocalDailyCheckInInfo();
        }
        if (localDailyCheckInDayInfoList == null) {
            localDailyCheckInDayInfoList = new ArrayList<>();
        }

        // Merges by day number. A stored day that is already checked in keeps its own props and
        // count, while an unclaimed day takes the current reward. For example, if the remote count
        // for day 3 changes from 5 to 10, an unclaimed day 3 becomes 10 and a claimed one keeps 5.
        // Days that exist only in the definitions are appended, and stored days missing from them
        // are kept.
        for (DailyCheckInDayRewardInfo dailyCheckInDayRewardInfo : dailyCheckInDayRewardInfoList) {
            if (dailyCheckInDayRewardInfo == null) {
                continue;
            }
            boolean found = false;
            for (LocalDailyCheckInDayInfo localDailyCheckInDayInfo : localDailyCheckInDayInfoList) {
                if (localDailyCheckInDayInfo == null) {
                    continue;
                }
                if (dailyCheckInDayRewardInfo.getDay() == localDailyCheckInDayInfo.getDay()) {
                    if (!localDailyCheckInDayInfo.isCheckIn()) {
                        localDailyCheckInDayInfo.setPropsId(dailyCheckInDayRewardInfo.getPropsId());
                        localDailyCheckInDayInfo.setCount(dailyCheckInDayRewardInfo.getCount());
                    }
                    found = true;
                    break;
                }
            }
            if (!found) {
                LocalDailyCheckInDayInfo localDailyCheckInDayInfo = new LocalDailyCheckInDayInfo();
                localDailyCheckInDayInfo.setDay(dailyCheckInDayRewardInfo.getDay());
                localDailyCheckInDayInfo.setPropsId(dailyCheckInDayRewardInfo.getPropsId());
                localDailyCheckInDayInfo.setCount(dailyCheckInDayRewardInfo.getCount());
                localDailyCheckInDayInfoList.add(localDailyCheckInDayInfo);
            }
        }

        // Once the last day was checked in on an earlier day, a new cycle starts.
        if (localDailyCheckInDayInfoList.size() > 0) {
            // The last entry in list order is taken as the final day. Because new days are
            // appended after stored ones, this is the most recently added entry, not necessarily
            // the highest day number.
            LocalDailyCheckInDayInfo localDailyCheckInDayInfo = localDailyCheckInDayInfoList.get(localDailyCheckInDayInfoList.size() - 1);
            if (localDailyCheckInDayInfo.isCheckIn()) {
                // Equality with today's start of day keeps a cycle finished today visible until
                // tomorrow. Clearing sets both the flag and the date to 0 on every entry,
                // including stored days that are absent from the current definitions.
                if (localDailyCheckInDayInfo.getCheckInDate() != AppUtils.startOfDay(System.currentTimeMillis())) {
                    for (LocalDailyCheckInDayInfo info : localDailyCheckInDayInfoList) {
                        info.setCheckIn(false);
                        info.setCheckInDate(0L);
                    }
                }
            }
        }

        localDailyCheckInInfo.setDayInfoList(localDailyCheckInDayInfoList);
        // Saved even on a plain read so that merges and cycle resets persist. A null serialization
        // stores an empty string, which the next read treats as no saved state.
        str = GsonHelper.getInstance().toJson(localDailyCheckInInfo);
        if (str == null) {
            str = "";
        }
        UserProfilePrefs.prefs.putString(context, "local_daily_check_in_info", str);
        return localDailyCheckInInfo;
    }

    @Override
    public boolean receiveDailySignInReward(Context context, int dayPosition, boolean isAd) {
        // -1 means no day was chosen; it is rejected before anything is loaded or written.
        if (dayPosition == -1) {
            return false;
        }
        // Loading through the public getter applies the same merge and cycle reset before the
        // claim, and it also saves once.
        LocalDailyCheckInInfo localDailyCheckInInfo = getLocalDailySignInInfoList(context);
        if (localDailyCheckInInfo == null) {
            return false;
        }
        List<LocalDailyCheckInDayInfo> localDailyCheckInDayInfoList = localDailyCheckInInfo.getDayInfoList();
        if (localDailyCheckInDayInfoList == null) {
            return false;
        }
        // Every entry whose day equals dayPosition is granted, and isCheckIn is not consulted
        // here. When no day matches, nothing is granted but the list is still saved.
        for (LocalDailyCheckInDayInfo localDailyCheckInDayInfo : localDailyCheckInDayInfoList) {
            if (localDailyCheckInDayInfo == null) {
                continue;
            }
            if (localDailyCheckInDayInfo.getDay() == dayPosition) {
                // Watching an ad doubles the reward; for example, a count of 5 grants 10.
                int change = isAd ? localDailyCheckInDayInfo.getCount() * 2 : localDailyCheckInDayInfo.getCount();
                GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source,
                        localDailyCheckInDayInfo.getPropsId(),
                        change, "Reward", "dailyCheckIn");
                UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommitAndEvent(context, localDailyCheckInDayInfo.getPropsId(), change, false);
                localDailyCheckInDayInfo.setCheckIn(true);
                localDailyCheckInDayInfo.setCheckInDate(AppUtils.startOfDay(System.currentTimeMillis()));
            }
        }

        localDailyCheckInInfo.setDayInfoList(localDailyCheckInDayInfoList);
        String str = GsonHelper.getInstance().toJson(localDailyCheckInInfo);
        if (str == null) {
            str = "";
        }
        // The result is the prefs write, so true means the updated state was stored.
        return UserProfilePrefs.prefs.putString(context, "local_daily_check_in_info", str);
    }
}
