/*
 * Base for config sources that builds locale-aware lookup keys and reads strings through them. Key
 * builders add language and region postfixes unless the com_LanguageRegionPostfixDisabled feature
 * is on; getString builds such a key, then returns the default unless the manager is ready and
 * holds a non-empty, non-default value.
 */
package app.config2;

import android.text.TextUtils;

import app.ads.util.AndroidUtils;
import app.core2.Logger;

public abstract class RemoteConfigBase {

    public abstract boolean isFeatureEnabled(String key);

    public abstract boolean getBoolean(ConfigKey key, boolean defaultValue);

    public abstract ConfigObject getConfigValue(ConfigKey key, ConfigObject defaultObject);

    public abstract long getLong(ConfigKey key, long defaultValue);

    static {
        Logger.getLogger(Logger.createTag(""));
    }

    public final ConfigKey createKey(String prefix, String key) {
        return createKeyWithLocale(prefix, new String[]{key});
    }

    /**
     * Unless the postfix feature is disabled, this casts itself to RemoteConfigManager, so calling
     * it on any other subclass throws ClassCastException; the language always comes from the
     * device locale.
     */
    public final ConfigKey createKeyWithLocale(String prefix, String[] segments) {
        if (isFeatureEnabled("com_LanguageRegionPostfixDisabled")) {
            return new ConfigKey(prefix, segments);
        }

        String language = AndroidUtils.getLocale().getLanguage();
        // region from the config settings, else from the device locale
        RemoteConfigSettings config = ((RemoteConfigManager) this).settingsSource;
        String region = config == null ? AndroidUtils.getLocale().getCountry() : config.region;
        return new LocalizedConfigKey(prefix, segments, language, region);
    }

    public final ConfigKey createSimpleKey(String key) {
        return createKeyWithLocale(null, new String[]{key});
    }

    public final ConfigKey buildKey(String key) {
        return createSimpleKey(key);
    }

    public final ConfigKey resolveKey(String key) {
        return createSimpleKey(key);
    }


    /**
     * Like createKeyWithLocale, it needs this to be a RemoteConfigManager; the stored value is
     * trimmed before normalize, and empty or default values fall back to defaultValue.
     */
    public String getString(String name, String defaultValue) {
        ConfigKey key = createSimpleKey(name);
        RemoteConfigManager controller = (RemoteConfigManager) this;

        if (!controller.isReady()) {
            RemoteConfigManager.logger.info("getString. RemoteConfigController is not ready, return default. Key: " + key + ", defaultValue:" + defaultValue);
            return defaultValue;
        }

        String value = controller.getRawValue(key);
        if (!TextUtils.isEmpty(value) && !controller.configReader.isDefault(value)) {
            return controller.configReader.normalize(value.trim());
        }
        return defaultValue;
    }
}
