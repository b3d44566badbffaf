package lib.common.base.util;

import java.util.Locale;

/**
 * Locale helpers of the common library.
 */
public class LocaleUtils {

    /** A locale id such as "zh_TW" in the lower-case form that push topics use ("zh_tw"). */
    public static String normalize(String localeId) {
        return localeId.trim().toLowerCase(Locale.ENGLISH);
    }
}
