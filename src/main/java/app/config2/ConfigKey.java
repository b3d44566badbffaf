/*
 * Holds the pieces a config lookup key is built from: either a fixed full key, or a prefix,
 * ordered segments and fallback postfixes that ConfigKeyResolver combines into candidate names.
 */
package app.config2;

import android.text.TextUtils;

public class ConfigKey {

    public String key;
    public String prefix;
    public String postfix[];
    public String segments[];

    /**
     * Copies field references only, so the segment and postfix arrays are shared with the source
     * key; replacing an array with setPostfix on the copy leaves the source untouched.
     */
    public ConfigKey(ConfigKey copy) {
        key = copy.key;
        prefix = copy.prefix;
        segments = copy.segments;
        postfix = copy.postfix;
    }

    public void setPostfix(String[] postfix) {
        this.postfix = postfix;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (key != null) {
            sb.append("[Key: ").append(key).append("]");
        }

        if (prefix != null) {
            sb.append("[Prefix: ").append(prefix).append("]");
        }

        if (postfix != null && postfix.length > 0) {
            sb.append("[Postfix: ").append(TextUtils.join(",", postfix)).append("]");
        }

        if (segments != null && segments.length > 0) {
            sb.append("[Segments: ").append(TextUtils.join(",", segments)).append("]");
        }

        return sb.toString();
    }

    public ConfigKey(String key) {
        this.key = key;
    }

    /**
     * Builds a fixed key, e.g. prefix "ad" and postfix "Home" give "ad_Home", which the resolver
     * returns as is.
     */
    public ConfigKey(String prefix, String postfix) {
        this.key = prefix + "_" + postfix;
    }

    public ConfigKey(String prefix, String[] segments, String postfix) {
        this.prefix = prefix;
        this.segments = segments;
        this.postfix = new String[]{postfix};
    }

    public ConfigKey(String prefix, String[] segments) {
        this.prefix = prefix;
        this.segments = segments;
    }
}
