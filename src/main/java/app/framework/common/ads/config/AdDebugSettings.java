package app.framework.common.ads.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.MainPrefs;

/**
 * The ads debug menu's settings: test ads, always show ads, a toast on show, the install limit. They
 * live in the app's prefs, which the app's ads developer screen reads and writes too.
 */
public class AdDebugSettings {
    public static final String PREFS_NAME = MainPrefs.prefs.name;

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

    public static boolean isAlwaysShowAds(Context context) {
        return getBoolean(context, "always_show_ads", false);
    }

    public static boolean isShowToastWhenShowAd(Context context) {
        return getBoolean(context, "show_toast_when_show_ad", false);
    }

    public static boolean isInstallFromGpLimited(Context context) {
        return getBoolean(context, "install_from_gp_limit", false);
    }
}
