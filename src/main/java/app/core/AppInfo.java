/*
 * Gathers app-wide facts behind static methods: fixed version numbers, the advertising id, days
 * since install, the user's region, a feedback email, the rate-dialog gate and two display
 * formatters. Region lookups prefer the override from MainPrefs.getFakeRegion and otherwise use
 * NetworkUtils; resolveConfigScope, isRegionEmpty and hasRegion all go through getRegion. Install
 * time, launch counts and the rate flags come from MainPrefs, and the finished-picture count comes
 * from UserProfilePrefs.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core2.Logger;
import app.framework.common.util.NetworkUtils;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** Logs the build the app runs, once it starts. */
    public static void load() {
        log.info("App version: " + getAppVersionName() + " (" + getAppVersionCode() + ")");
    }

    public static int getVersionCode() {
        return getAppVersionCode();
    }

    public static boolean isDebugBuild() {
        return false;
    }

    public static int getAppVersionCode() {
        return 11302;
    }

    public static String getAppVersionName() {
        return "1.1.302";
    }

    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info info = null;
        try {
            // The Play services call blocks while it queries and must not run on the main thread;
            // any exception it throws is logged, and the method then returns an empty string.
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            log.logException(e);
        }
        return info != null ? info.getId() : "";
    }

    public static String getDaysSinceInstall(final Context context) {
        long millis = System.currentTimeMillis() - MainPrefs.getInstallTime(context);
        // Whole days elapsed plus one, so the install day counts as day 1: 36 hours is 129,600,000
        // ms, which divides down to 1 and returns "2".
        return String.valueOf(1 + millis / 1000 / 3600 / 24);
    }

    public static String getRegion(Context context) {
        // TextUtils.isEmpty treats both null and "" as no override, so either one falls through to
        // the network region.
        if (!TextUtils.isEmpty(MainPrefs.getFakeRegion(context))) {
            return MainPrefs.getFakeRegion(context);
        }
        return NetworkUtils.getRegion(context);
    }

    public static boolean isRegionEmpty(Context context) {
        String region = AppInfo.getRegion(context);
        return region.equalsIgnoreCase("");
    }

    public static boolean hasRegion(Context context) {
        String region = AppInfo.getRegion(context);
        return !region.equalsIgnoreCase("");
    }

    /** The postfix of config keys that may differ by region, such as FreshDeskFeedbackEnabled_US. */
    public static String resolveConfigScope(Context context) {
        return getRegion(context);
    }

    public static void openDefaultFeedback(Context context) {
        sendFeedbackEmail(context);
    }

    public static void sendFeedbackEmail(Context context) {
        // Locale.US keeps the timestamp digits and separators the same whatever the device
        // language.
        String date = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.US).format(new Date());
        String version = AppInfo.getAppVersionName();
        String subject = "[Paintist][" + version + "][" + date + "]";

        // An empty mailto address opens a compose screen with no recipient filled in, and the
        // chooser lets the user pick the mail app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.w3)));
    }

    /**
     * if check return true, will show the Rate Dialog
     *
     * @return true, will should show rate dialog
     */
    public static boolean shouldShowRateDialog(Context context) {
        final boolean neverShow = MainPrefs.prefs.a(context, MainPrefs.Keys.RATE_NEVER_SHOW, false);
        final long finishedPicCount = UserProfilePrefs.getFinishPicCount(context);
        final int launchTimes = MainPrefs.getLaunchTimes(context);
        final int lastLaunchTimesWhenNegativeChoiceOfRate = MainPrefs.prefs.a(context, MainPrefs.Keys.OPEN_COUNT_WHEN_NEGATIVE_CHOICE_OF_RATE, 0);

        int TOTAL_TIMES = 100;
        int COUNT = 5;

        if (neverShow) {
            log.log("Already submit, never startAnimation.");
            return false;
        }

        // Requires at least one finished picture and fewer than 100 launches. With no recorded
        // negative answer (stored count 0 or less), only launchTimes being non-negative decides.
        // After a negative answer at launch 20, launch 24 gives 4 and false, while launch 25 gives
        // 5 and true.
        if (finishedPicCount >= 1) {
            if (launchTimes >= TOTAL_TIMES) {
                log.log("Must startAnimation count is more than total times. Total times: " + COUNT);
                return false;
            }

            if (lastLaunchTimesWhenNegativeChoiceOfRate <= 0) {
                return launchTimes >= 0;
            } else {
                return launchTimes - lastLaunchTimesWhenNegativeChoiceOfRate >= COUNT;
            }
        } else {
            return false;
        }

    }


    public static String formatDurationMinutes(long minutes) {
        // 0 gives "0" and 1 to 59 give "". 60 to 1199 give whole hours, so 150 gives "2". 1200 or
        // more give hours rounded down to a multiple of ten, so 1500 gives 25 and then "20".
        // Negative input lands in the first "" branch.
        return (minutes == 0) ? "0" :
                (minutes < 5) ? "" :
                        (minutes < 10) ? "" :
                                (minutes < 30) ? "" :
                                        (minutes < 60) ? "" :
                                                (minutes < 20 * 60) ? (minutes / 60) + "" :
                                                        (minutes / 60 / 10) * 10 + "";
    }

    public static String formatCountRange(long count) {
        // 3 gives "0 ~ 5" and 345 gives "300 ~ 400". From 1000 upward the two bounds are joined
        // with no separator, so 2500 gives "23" and 45000 gives "45". 100000 and above give "",
        // and negative counts fall into "0 ~ 5".
        return (count == 0) ? "0" :
                (count < 5) ? "0 ~ 5" :
                        (count < 10) ? "5 ~ 10" :
                                (count < 20) ? "10 ~ 20" :
                                        (count < 50) ? "20 ~ 50" :
                                                (count < 100) ? "50 ~ 100" :
                                                        (count < 1000) ? (count / 100 * 100) + " ~ " + (count / 100 + 1) * 100 :
                                                                (count < 10000) ? (count / 1000) + "" + (count / 1000 + 1) + "" :
                                                                        (count < 100000) ? (count / 10000) + "" + (count / 10000 + 1) + "" : "";
    }

    private static final Logger log = Logger.forClass(AppInfo.class);
}
