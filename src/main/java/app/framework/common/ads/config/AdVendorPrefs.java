package app.framework.common.ads.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core2.NamedKey;

/** Per vendor state kept on the device: whether it is on, its shows of the day. */
public class AdVendorPrefs {
    public static final NamedKey prefs = new NamedKey("ad_vendor");

    public static SharedPreferences getPrefs(Context context) {
        return prefs.getPreferences(context);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs.a(context, key, defaultValue);
    }

    /** A vendor is on unless the ads debug menu turned it off. */
    public static boolean isVendorEnabled(Context context, String vendor) {
        return prefs.a(context, "vendor_enabled_" + vendor, true);
    }

}
