/*
 * Reads a presenter's settings from two remote config objects, and the override object wins for
 * each key. Each getter reads the base object with the caller's default, then passes that value as
 * the override's default. A key missing from the override therefore falls back to the base value,
 * and then to the caller's default.
 */
package app.ad.splash;

import app.config2.ConfigObject;

/** A presenter's remote settings; a resolved presenter's own settings come before its source's. */
public class AdSettings {
    public final ConfigObject config;
    public final ConfigObject overrideConfig;

    public AdSettings(ConfigObject config, ConfigObject overrideConfig) {
        this.config = config;
        this.overrideConfig = overrideConfig;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean value = config.getBoolean(key, defaultValue);
        // Example: if the base has "x" = true and the override lacks "x", the result is true. A
        // null override returns the base value.
        return overrideConfig == null ? value : overrideConfig.getBoolean(key, value);
    }

    public long getLong(String key, long defaultValue) {
        long value = config.getLong(key, defaultValue);
        return overrideConfig == null ? value : overrideConfig.getLong(key, value);
    }

    public String getString(String key, String defaultValue) {
        String value = config.getString(key, defaultValue);
        return overrideConfig == null ? value : overrideConfig.getString(key, value);
    }

    public String[] getStringArray(String key, String[] defaultValue) {
        String[] value = config.getStringArray(key, defaultValue);
        return overrideConfig == null ? value : overrideConfig.getStringArray(key, value);
    }
}
