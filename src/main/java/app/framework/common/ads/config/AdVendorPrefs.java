package app.framework.common.ads.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Per vendor state kept on the device: whether it is on, its shows of the day. */
public class AdVendorPrefs {
    public static final String PREFS_NAME = "ad_vendor";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    /** A vendor is on unless the ads debug menu turned it off. */
    public static boolean isVendorEnabled(Context context, String vendor) {
        return getPrefs(context).getBoolean("vendor_enabled_" + vendor, true);
    }

}
