package app.framework.common.ads.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.MainPrefs;

/** The ads debug menu's settings: test ads, always show ads, a toast on show, the install limit. */
public class AdDebugSettings {
    public static final String PREFS_NAME = "ad_debug_settings";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).apply();
    }

    public static boolean isUseTestAds(Context context) {
        return getBoolean(context, "use_test_ad", false);
    }

    /** Kept with the app's prefs, where its ads developer screen reads and writes it. */
    public static boolean isAlwaysShowAds(Context context) {
        return MainPrefs.isAlwaysShowAds(context);
    }

    /** Kept with the app's prefs, where its ads developer screen reads and writes it. */
    public static boolean isShowToastWhenShowAd(Context context) {
        return MainPrefs.config.a(context, "show_toast_when_show_ad", false);
    }

    public static boolean isInstallFromGpLimited(Context context) {
        return getBoolean(context, "install_from_gp_limit", false);
    }
}
