/*
 * Turns a ConfigKey into the first candidate name a matcher accepts, trying longer segment
 * combinations before shorter ones and postfixed names before the plain name.
 */
package app.config2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.base.text.util.StringUtils;

public class ConfigKeyResolver {

    public interface ValueMatcher {
        boolean matches(String key, boolean defaultValue);
    }

    public ValueMatcher callback;

    public ConfigKeyResolver(ValueMatcher callback) {
        this.callback = callback;
    }

    /**
     * Returns null when there is no matcher, no usable segment, or no candidate passes; a
     * non-empty fixed key is returned without asking the matcher at all.
     */
    public static String resolveKey(ConfigKey key, ValueMatcher valueMatcher, boolean defaultValue,
                                    boolean alwaysPostfix) {
        if (valueMatcher == null)
            return null;

        // fixed key
        if (!TextUtils.isEmpty(key.key))
            return key.key;

        // get raw segments
        String[] segments = key.segments;
        if (segments != null && segments.length > 0) {

            // A single segment is used only if it is non-empty; with several, empty entries are
            // dropped before combining.
            if (segments.length == 1) {
                // one
                if (TextUtils.isEmpty(segments[0])) {
                    segments = null;
                }
            } else {

                // make sure segment is not empty
                List<String> segmentList = new ArrayList<>();
                for (String segment : segments) {
                    if (!TextUtils.isEmpty(segment)) {
                        segmentList.add(segment);
                    }
                }
                segments = segmentList.toArray(segments);
            }
        } else {
            segments = null;
        }

        // no usable segments
        if (segments == null || segments.length <= 0)
            return null;

        String prefix = key.prefix;
        String[] postfixes = key.postfix;

        // Example: prefix "ad", segments ["Home","Banner"], postfixes ["en_US","en"]. With i=2 it
        // tries ad_Home_Banner_en_US, ad_Home_Banner_en, then ad_Home_Banner; with i=1 the same
        // for ad_Home; i=0 leaves key1 empty and ends with null.
        for (int i = segments.length; i >= 0; i--) {

            // combine segments to ABC_DEF
            String key1 = "";
            for (int j = 0; j < i; j++) {
                if (TextUtils.isEmpty(segments[j])) continue;

                if (!TextUtils.isEmpty(key1))
                    key1 = StringUtils.concat(key1, "_");
                key1 = StringUtils.newBuilder(key1).append(segments[j]).toString();
            }

            // nothing left to combine
            // e.g: if i is 0, key1 is empty
            if (TextUtils.isEmpty(key1)) {
                return null;
            }

            // add prefix
            if (!TextUtils.isEmpty(prefix)) {
                key1 = StringUtils.concat(prefix, "_", key1);
            }

            // try match postfix
            if (postfixes != null && postfixes.length > 0) {

                // combine with all postfix levels
                for (String postfix : postfixes) {
                    String fullPath = StringUtils.concat(key1, "_", postfix);
                    // The matcher also receives defaultValue, so what it answers for an absent key
                    // decides whether that name counts as found.
                    if (valueMatcher.matches(fullPath, defaultValue))
                        return fullPath;
                }

                // postfix is required, do not try the key without it
                if (alwaysPostfix) {
                    // This returns on the first pass, so with alwaysPostfix only the full segment
                    // combination is tried, and shorter combinations are never reached.
                    return null;
                }
            }

            // check it without postfix
            if (valueMatcher.matches(key1, defaultValue))
                return key1;
        }

        return null;
    }
}
