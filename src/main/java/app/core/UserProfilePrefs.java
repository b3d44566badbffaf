/*
 * Static wrappers over a NamedKey named "user_profile" for per-user counters, timestamps and saved
 * text. Getters call prefs.a and setters call prefs.b with a private Keys constant.
 * AppInfo.shouldShowRateDialog reads getFinishPicCount and requires at least one finished picture.
 */
package app.core;

import android.content.Context;

import app.core2.NamedKey;

public final class UserProfilePrefs {

    public static final NamedKey prefs = new NamedKey("user_profile");
    /**
     * Same object as prefs; either name reaches the same NamedKey.
     */
    public static final NamedKey instance = prefs;

    /** Writes to the user profile prefs. */
    public static final class PreferenceWriter {
        /**
         * Takes any key string, unlike the other setters, whose keys are fixed, so callers outside
         * the class can write long values under names of their choosing.
         */
        public static boolean putLong(Context context, String key, long value) {
            return prefs.b(context, key, value);
        }
    }

    public static boolean setShouldSendProGift(Context context, boolean shouldSendProGift) {
        return prefs.b(context, Keys.SHOULD_SEND_PRO_GIFT, shouldSendProGift);
    }

    public static boolean saveShouldSendProGift(Context context, boolean shouldSendProGift) {
        // Alias of setShouldSendProGift.
        return setShouldSendProGift(context, shouldSendProGift);
    }

    public static boolean setLastAppUsageTime(Context context, long lastAppUsageTime) {
        return prefs.b(context, Keys.LAST_APP_USAGE_TIME, lastAppUsageTime);
    }

    public static boolean setLastRecallShowTime(Context context, long lastRecallShowTime) {
        return prefs.b(context, Keys.LAST_RECALL_SHOW_TIME, lastRecallShowTime);
    }

    public static long getFinishPicCount(Context context) {
        // Passes 0L beside the key; AppInfo treats counts below 1 as no finished picture and keeps
        // the rate dialog hidden.
        return prefs.a(context, Keys.FINISH_PIC_COUNT, 0L);
    }

    public static boolean setFinishPicCount(Context context, long finishCount) {
        return prefs.b(context, Keys.FINISH_PIC_COUNT, finishCount);
    }

    public static long getOpenPicCount(Context context) {
        return prefs.a(context, Keys.OPEN_PIC_COUNT, 0L);
    }

    public static boolean isPurchasedNoviceGiftPack(Context context) {
        return prefs.a(context, Keys.PURCHASED_NOVICE_GIFT_PACK, false);
    }

    public static String getLocalGreetingCard(Context context) {
        // Passes "" beside the key, as getReceivedFinishColoringReward does.
        return prefs.a(context, Keys.LOCAL_GREETING_CARD, "");
    }

    public static boolean setLocalGreetingCard(Context context, String greetingCard) {
        return prefs.b(context, Keys.LOCAL_GREETING_CARD, greetingCard);
    }

    public static boolean setLocalHonorTaskInfo(Context context, String taskInfo) {
        return prefs.b(context, Keys.LOCAL_HONOR_TASK_INFO, taskInfo);
    }

    public static String getReceivedFinishColoringReward(Context context) {
        return prefs.a(context, Keys.RECEIVED_FINISH_COLORING_REWARD, "");
    }

    /**
     * Private, so outside code reaches these keys only through the wrappers above, or by passing
     * the same strings to PreferenceWriter.putLong.
     */
    private interface Keys {
        String FINISH_PIC_COUNT = "finish_pic_count";
        String OPEN_PIC_COUNT = "open_pic_count";
        String LAST_APP_USAGE_TIME = "last_app_usage_time";
        String LAST_RECALL_SHOW_TIME = "last_recall_show_time";
        String SHOULD_SEND_PRO_GIFT = "should_send_pro_gift";
        String LOCAL_GREETING_CARD = "local_greeting_card";
        String PURCHASED_NOVICE_GIFT_PACK = "purchased_novice_gift_pack";
        String RECEIVED_FINISH_COLORING_REWARD = "received_finish_coloring_reward";
        String LOCAL_HONOR_TASK_INFO = "local_honor_task_info";
    }
}
