package app.framework.lib.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Region codes in the one form that server requests use: trimmed upper case, empty when unknown.
 */
public final class RegionHelper {

    public static String normalize(String region) {
        return TextUtils.isEmpty(region) ? "" : region.trim().toUpperCase(Locale.US);
    }
}
