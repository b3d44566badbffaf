/*
 * Counts how many distinct days the app has been opened, storing the last counted day value and
 * the count as a small JSON object under the "day_range_info" preference. updateDayRange loads the
 * record, adds at most one per new day value and saves it. getOpenDays reads the record back with
 * a floor of 1.
 */
package app.challenge.net;

import android.content.Context;
import android.text.TextUtils;

import app.core.MainPrefs;
import app.core.helper.AppUtils;
import app.core2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class DayRangeUtil {

    public static final Logger log = Logger.forTag("UserUsageTimeHost");

    public static int getOpenDays(Context context) {
        DayRangeInfo info = loadDayRangeInfo(context);
        // A missing record and a stored count of 0 both read as 1: max(0, 1) = 1.
        return info != null ? Math.max(info.openDays, 1) : 1;
    }

    public static class DayRangeInfo {
        public int openDays;
        public long lastTime;
    }

    public static DayRangeInfo loadDayRangeInfo(Context context) {
        // An absent or empty preference gives null, and so does malformed JSON or a missing key,
        // which is logged first.
        String jsonString = MainPrefs.prefs.getString(context, "day_range_info", "");
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                DayRangeInfo dayRangeInfo = new DayRangeInfo();
                dayRangeInfo.lastTime = jsonObject.getLong("last_time");
                dayRangeInfo.openDays = jsonObject.getInt("open_days");
                return dayRangeInfo;
            } catch (JSONException e) {
                log.error("DayRangeInfo ===> " + e.getMessage());
                return null;
            }
        }
    }

    public static void updateDayRange(Context context) {
        DayRangeInfo info = loadDayRangeInfo(context);
        if (info == null) {
            log.warn("updateDayRangeInfo ===> info == null");
            info = new DayRangeInfo();
        }

        // A second call on the same day value returns early. A fresh record starts at lastTime 0
        // and openDays 0, so its first update stores openDays 1.
        long today = AppUtils.startOfDay(System.currentTimeMillis());
        if (today == info.lastTime) {
            log.warn("updateDayRangeInfo ===> info.getLastTime() == today");
            return;
        }

        info.lastTime = today;
        info.openDays++;
        saveDayRangeInfo(context, info);
    }

    /**
     * A JSONException is logged and swallowed, and the previously stored value stays as it was.
     */
    public static void saveDayRangeInfo(Context context, DayRangeInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("last_time", info.lastTime);
            jsonObject.put("open_days", info.openDays);
            String str = jsonObject.toString();
            MainPrefs.prefs.putString(context, "day_range_info", str);
        } catch (JSONException e) {
            log.error("updateDayRangeInfo ===> " + e.getMessage());
        }
    }
}
