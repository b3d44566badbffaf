/*
 * Typed static getters and setters over one NamedKey named "main". Each method pairs a constant
 * from Keys with the value type and second argument that key uses; getters call prefs.a and
 * setters call prefs.b. Several methods are aliases that just call another getter. AppInfo and
 * Channel read the same keys, such as install time, launch count and the rate flags, and reach
 * prefs directly for keys without wrappers here.
 */
package app.core;

import android.content.Context;

import app.core2.NamedKey;

public class MainPrefs {
    /**
     * Each wrapper class builds its NamedKey from its own name: "main" here, and "paint_history",
     * "user_profile" and "video" elsewhere.
     */
    public static final NamedKey prefs = new NamedKey("main");
    /**
     * These three fields and prefs are one object, so code using any of the four names works with
     * the same NamedKey.
     */
    public static final NamedKey config = prefs;
    public static final NamedKey configProxy = prefs;
    public static final NamedKey CONFIG = prefs;

    public static void setPromotionSource(Context context, String promotionChannel) {
        prefs.b(context, Keys.PROMOTION_SOURCE, promotionChannel);
    }

    public static boolean setInstallTime(Context context, long time) {
        // AppInfo.getDaysSinceInstall subtracts the value read back by getInstallTime from
        // System.currentTimeMillis, so callers should pass epoch milliseconds.
        return prefs.b(context, Keys.INSTALL_TIME, time);
    }

    public static long getInstallTime(Context context) {
        return prefs.a(context, Keys.INSTALL_TIME, 0L);
    }

    public static boolean setLaunchTimes(Context context, int start_times) {
        // AppInfo.shouldShowRateDialog compares the count from getLaunchTimes against 100, and
        // against the count stored when the rate dialog got a negative answer.
        return prefs.b(context, Keys.LAUNCH_TIMES, start_times);
    }

    public static int getLaunchTimes(Context context) {
        return prefs.a(context, Keys.LAUNCH_TIMES, 0);
    }

    public static int getLaunchCount(Context context) {
        // Alias of getLaunchTimes; both use LAUNCH_TIMES.
        return getLaunchTimes(context);
    }

    public static boolean setVersionCode(Context context, int versionCode) {
        // Separate from AppInfo.getAppVersionCode, which returns a constant; this method works
        // with the VERSION_CODE key.
        return prefs.b(context, Keys.VERSION_CODE, versionCode);
    }

    public static int getVersionCode(Context context) {
        return prefs.a(context, Keys.VERSION_CODE, 0);
    }

    public static long getCurrentObtainServerTime(Context context) {
        return prefs.a(context, Keys.CURRENT_OBTAIN_SERVER_TIME, 0L);
    }

    public static long getDiffuseDrawedTime(Context context) {
        return prefs.a(context, Keys.DIFFUSE_DRAWED_TIME, 0L);
    }


    public static String getLocalChallengeInfo(Context context) {
        // Passes null beside the key, unlike getMusicLastPlayId, which passes "".
        return prefs.a(context, Keys.LOCAL_CHALLENGE_INFO, null);
    }

    public static boolean setLocalChallengeInfo(Context context, String challengeId) {
        return prefs.b(context, Keys.LOCAL_CHALLENGE_INFO, challengeId);
    }

    public static long getOneDayFirstScrollPalette(Context context) {
        return prefs.a(context, Keys.ONE_DAY_FIRST_SCROLL_PALETTE, 0L);
    }

    public static boolean setOneDayFirstScrollPalette(Context context, long timestamp) {
        return prefs.b(context, Keys.ONE_DAY_FIRST_SCROLL_PALETTE, timestamp);
    }

    public static boolean isFirstScrollPalette(Context context) {
        return prefs.a(context, Keys.IS_FIRST_SCROLL_PALETTE, true);
    }

    public static int getUserRandomNumber(final Context context) {
        // Passes -1 beside the key, unlike the 0 used by the other int getters.
        return prefs.a(context, Keys.USER_RANDOM_NUMBER, -1);
    }

    public static boolean isFirstTimeOpenColorFill(Context context) {
        return prefs.a(context, Keys.IS_FIRST_TIME_OPEN_COLOR_FILL, true);
    }

    public static boolean setFirstTimeOpenColorFill(Context context, boolean firstTimeOpenColorFill) {
        return prefs.b(context, Keys.IS_FIRST_TIME_OPEN_COLOR_FILL, firstTimeOpenColorFill);
    }

    public static boolean isColorFillSoundState(Context context) {
        return prefs.a(context, Keys.COLOR_FILL_SOUND_STATE, true);
    }

    public static boolean setColorFillSoundState(Context context, boolean state) {
        return prefs.b(context, Keys.COLOR_FILL_SOUND_STATE, state);
    }

    public static boolean isColorFillSoundEnabled(Context context) {
        // Alias of isColorFillSoundState; isColorFillVibrateEnabled below works the same way for
        // the vibrate key.
        return isColorFillSoundState(context);
    }

    public static boolean isColorFillVibrateEnabled(Context context) {
        return isColorFillVibrateState(context);
    }

    public static boolean isGuideTapAnywhereEnabled(Context context) {
        return prefs.a(context, Keys.GUIDE_TAP_ANYWHERE_ENABLED, false);
    }

    public static boolean isLongClickTipEnabled(Context context) {
        return prefs.a(context, Keys.LONG_CLICK_TIP_ENABLED, true);
    }

    public static long getLongClickTipShownTime(Context context) {
        return prefs.a(context, Keys.LONG_CLICK_TIP_SHOWN_TIME, 0L);
    }

    public static boolean setLongClickTipShownTime(Context context, long time) {
        return prefs.b(context, Keys.LONG_CLICK_TIP_SHOWN_TIME, time);
    }

    public static boolean isColorFillIgnoreArea(Context context) {
        return prefs.a(context, Keys.COLOR_FILL_IGNORE_AREA, false);
    }

    public static boolean isColorFillMusicState(Context context) {
        return prefs.a(context, Keys.COLOR_FILL_MUSIC_STATE, true);
    }

    public static boolean setColorFillMusicState(Context context, boolean state) {
        return prefs.b(context, Keys.COLOR_FILL_MUSIC_STATE, state);
    }

    public static boolean isColorFillVibrateState(Context context) {
        return prefs.a(context, Keys.COLOR_FILL_VIBRATE_STATE, true);
    }

    public static boolean setColorFillVibrateState(Context context, boolean state) {
        return prefs.b(context, Keys.COLOR_FILL_VIBRATE_STATE, state);
    }

    public static boolean isAlwaysShowAds(Context context) {
        // Passes false, as the other debug and testing toggles below do; isShowColoredPic,
        // isLongClickTipEnabled and the color fill states pass true.
        return prefs.a(context, Keys.ALWAYS_SHOW_ADS, false);
    }

    public static boolean isUseStagingServer(Context context) {
        return prefs.a(context, Keys.USE_STAGING_SERVER, false);
    }

    public static String getMusicLastPlayId(Context context) {
        return prefs.a(context, Keys.MUSIC_LAST_PLAY_ID, "");
    }

    public static boolean isDebugModeEnabled(Context context) {
        return prefs.a(context, Keys.DEBUG_MODE_ENABLED, false);
    }

    public static boolean isDebugEnabled(Context context) {
        return prefs.a(context, Keys.DEBUG_ENABLED, false);
    }

    public static boolean isShowColoredPic(Context context) {
        return prefs.a(context, Keys.SHOW_COLORED_PIC, true);
    }

    public static boolean isCollectDebugLog(Context context) {
        return prefs.a(context, Keys.COLLECT_DEBUG_LOG, false);
    }

    public static boolean isDebugNoTipAdsEnabled(Context context) {
        return prefs.a(context, Keys.DEBUG_NO_TIP_ADS_ENABLED, false);
    }

    public static boolean isDebugAutoPaintingEnabled(Context context) {
        return prefs.a(context, Keys.DEBUG_AUTO_PAINTING_ENABLED, false);
    }

    public static boolean isDebugDailyRecommendCountdownEnabled(Context context) {
        return prefs.a(context, Keys.DEBUG_DAILY_RECOMMEND_COUNTDOWN_ENABLED, false);
    }

    public static boolean isFastCountdownEnabled(Context context) {
        // Alias of isDebugDailyRecommendCountdownEnabled, sharing its key.
        return isDebugDailyRecommendCountdownEnabled(context);
    }

    public static boolean isDebugClickCircleEnabled(Context context) {
        return prefs.a(context, Keys.DEBUG_CLICK_CIRCLE_ENABLED, false);
    }

    public static String getCurrentObtainServerBaseUrl(Context context) {
        // The second argument is computed on every call. An empty content server URL selects the
        // fixed assets address, and any other value S becomes S plus the source path, so
        // setContentServerUrl changes what is passed here.
        String contentServer = getContentServerUrl(context);
        return prefs.a(context, Keys.CURRENT_OBTAIN_SERVER_BASE_URL, contentServer.isEmpty()
                ? "https://assets.example/paintist/source" : contentServer + "/paintist/source");
    }

    /**
     * A content server (e.g. the stand-in, "http://127.0.0.1:8080") that takes the place of the
     * API and assets hosts; "" keeps them.
     */
    public static String getContentServerUrl(Context context) {
        return prefs.a(context, Keys.CONTENT_SERVER_URL, "");
    }

    public static boolean setContentServerUrl(Context context, String url) {
        return prefs.b(context, Keys.CONTENT_SERVER_URL, url);
    }

    public static String getResourceBaseUrl(Context context) {
        // Alias of getCurrentObtainServerBaseUrl.
        return getCurrentObtainServerBaseUrl(context);
    }

    public static int getCurrentFillStyle(Context context) {
        return prefs.a(context, Keys.CURRENT_FILL_STYLE, 0);
    }

    public static boolean setCurrentFillStyle(Context context, int currentFillStyle) {
        return prefs.b(context, Keys.CURRENT_FILL_STYLE, currentFillStyle);
    }

    public static String getFakeRegion(Context context) {
        // Passes null; AppInfo.getRegion checks the result with TextUtils.isEmpty, so null and ""
        // both mean no fake region.
        return prefs.a(context, Keys.FAKE_REGION, null);
    }

    /**
     * Package-private, so only app.core classes such as AppInfo and Channel name these keys
     * directly. Each string is the key handed to NamedKey, so editing one changes the key that
     * every wrapper here and those classes pass.
     */
    interface Keys {
        String PROMOTION_SOURCE = "promotion_source";
        /**
         * Channel.saveChannel and loadChannel use this key through prefs directly.
         */
        String PROMOTION_CHANNEL_ID = "channel_id";

        String INSTALL_TIME = "install_time";
        /**
         * Shared by setLaunchTimes, getLaunchTimes and getLaunchCount.
         */
        String LAUNCH_TIMES = "launch_times";
        String VERSION_CODE = "version_code";

        String USER_RANDOM_NUMBER = "user_random_number";

        String IS_FIRST_TIME_OPEN_COLOR_FILL = "is_first_time_open_color_fill";
        String COLOR_FILL_SOUND_STATE = "color_fill_sound_state";
        String COLOR_FILL_MUSIC_STATE = "color_fill_music_state";
        String COLOR_FILL_VIBRATE_STATE = "color_fill_vibrate_state";
        String COLOR_FILL_IGNORE_AREA = "color_fill_ignore_area";
        String GUIDE_TAP_ANYWHERE_ENABLED = "guide_tap_anywhere_enabled";
        String LONG_CLICK_TIP_ENABLED = "long_click_tip_enabled";
        String LONG_CLICK_TIP_SHOWN_TIME = "long_click_tip_shown_time";

        String DIFFUSE_DRAWED_TIME = "diffuse_drawed_time";
        String CURRENT_OBTAIN_SERVER_BASE_URL = "current_obtain_server_base_url";
        String CURRENT_OBTAIN_SERVER_TIME = "current_obtain_server_time";
        String CURRENT_FILL_STYLE = "current_fill_style";

        /**
         * Read by AppInfo.shouldShowRateDialog: a true never-show flag blocks the dialog, and a
         * positive count under the next key starts the five-launch wait.
         */
        String RATE_NEVER_SHOW = "rate_never_show";
        String OPEN_COUNT_WHEN_NEGATIVE_CHOICE_OF_RATE = "open_count_when_negative_choice_of_rate";

        String ALWAYS_SHOW_ADS = "always_show_ads";
        String USE_STAGING_SERVER = "use_staging_server";
        String CONTENT_SERVER_URL = "content_server_url";

        String MUSIC_LAST_PLAY_ID = "music_last_play_id";
        String SHOW_COLORED_PIC = "show_colored_pic";

        String DEBUG_MODE_ENABLED = "debug_mode_enabled";
        String DEBUG_ENABLED = "debug_enabled";

        String COLLECT_DEBUG_LOG = "collect_debug_log";
        String DEBUG_NO_TIP_ADS_ENABLED = "debug_no_tip_ads_enabled";
        String DEBUG_AUTO_PAINTING_ENABLED = "debug_auto_painting_enabled";
        /**
         * These two stored strings carry an is_ prefix that their constant names lack.
         */
        String DEBUG_DAILY_RECOMMEND_COUNTDOWN_ENABLED = "is_debug_daily_recommend_countdown_enabled";
        String DEBUG_CLICK_CIRCLE_ENABLED = "is_debug_click_circle_enabled";

        String FAKE_REGION = "fake_region";

        String LOCAL_CHALLENGE_INFO = "local_challenge_info";

        String ONE_DAY_FIRST_SCROLL_PALETTE = "one_day_first_scroll_palette";
        String IS_FIRST_SCROLL_PALETTE = "is_first_scroll_palette";

    }
}
