/*
 * Builds a ConfigKey whose postfixes run from most to least specific locale, e.g. language "en"
 * and region "US" give en_US, en, US; with both empty no postfix is set.
 */
package app.config2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalizedConfigKey extends ConfigKey {

    public LocalizedConfigKey(String prefix, String[] segments, String language, String region) {
        super(prefix, segments);

        List<String> postfixArray = new ArrayList<>();

        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(region)) {
            postfixArray.add(language + "_" + region);
        }

        if (!TextUtils.isEmpty(language)) {
            postfixArray.add(language);
        }

        if (!TextUtils.isEmpty(region)) {
            postfixArray.add(region);
        }

        if (postfixArray.size() > 0) {
            setPostfix(postfixArray.toArray(new String[0]));
        }
    }
}
