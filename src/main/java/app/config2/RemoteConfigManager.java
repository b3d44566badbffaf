/*
 * Typed reads over the wired client. Each lookup tries a conditional value, then the resolved key
 * variant, and returns the caller's default when the manager is not ready or nothing matches.
 * ConfigLoadCallback.applyConfig fills in the fields, and JSON objects are parsed once per key and
 * cached until a newer fetch clears the cache.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import app.core2.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager extends RemoteConfigBase {
    public static final Logger logger = Logger.create(Logger.createTag(""));
    public final ConfigKeyResolver.ValueMatcher boolSource = new RemoteConfigBoolSource(this);
    public volatile RemoteConfigWrapper configSource;
    public volatile ConfigValueParser configReader;
    public ConfigJsonReader jsonReader;
    public RemoteConfigSettings settingsSource;
    /**
     * Keyed by the ConfigKey's string form; ConfigLoadCallback.clearConfig empties it.
     */
    public Map<String, ConfigObject> jsonCache = new HashMap<>();
    public Map<String, PreferenceParameterList> arrayCache = new HashMap<>();
    public volatile ConfigKeyResolver valueReader;
    public RemoteConfigConditionProcessor valueSources;

    public static RemoteConfigManager getInstance() {
        return RemoteConfigInitializer.getInstance();
    }

    public static RemoteConfigWrapper getClient(RemoteConfigManager manager) {
        return manager.configSource;
    }

    /**
     * Reads the same stored flag that initialize reads.
     */
    public boolean isTestEnabled(Context context) {
        return RemoteConfigKeys.boolRemoteValues.getBoolean(context, "test_enabled", false);
    }

    public boolean isForceRefreshEnabled(Context context) {
        return RemoteConfigKeys.boolRemoteValues.getBoolean(context, "force_refresh_enabled", false);
    }

    public void refresh() {
        refreshFromServer();
    }

    public void refreshFromServer() {
        if (!isReady()) {
            logger.warn("Not ready. Skip refreshFromServer");
        } else {
            // Forwarded only once the manager is ready; earlier calls are logged and dropped.
            this.configSource.activate();
        }
    }

    @Override
    public boolean getBoolean(ConfigKey key, boolean defaultValue) {
        if (!isReady()) {
            logger.info("getBooleanWithYesOrNo. RemoteConfigController is not ready, return default. Key: " + key + ", defaultValue: " + defaultValue);
            return defaultValue;
        }
        String value = getRawValue(key);
        // An empty or missing value gives the default without reaching the parser.
        return TextUtils.isEmpty(value) ? defaultValue : this.configReader.parseBoolean(value, defaultValue);
    }

    /**
     * Returns the conditional value when it resolves to a non-empty string. Otherwise it returns
     * the client's string for the first matching key variant, or null when no variant matches.
     */
    public final String getRawValue(ConfigKey key) {
        String str;
        String conditionKey = this.valueSources.resolveConditionKey(key);
        String value = null;
        if (!TextUtils.isEmpty(conditionKey)) {
            value = this.valueSources.getStringValue(conditionKey);
        }
        if (TextUtils.isEmpty(value)) {
            // valueReader.callback is the matcher that decides which key variants exist.
            String resolved = ConfigKeyResolver.resolveKey(key, this.valueReader.callback, false, false);
            if (TextUtils.isEmpty(resolved)) {
                return null;
            }
            str = this.configSource.getString(resolved);
        } else {
            str = value;
        }
        return str;
    }

    @Override
    public long getLong(ConfigKey key, long defaultValue) {
        if (!isReady()) {
            logger.info("getLong. RemoteConfigController is not ready, return default. Key: " + key + ", defaultValue:" + defaultValue);
            return defaultValue;
        }
        String value = getRawValue(key);
        if (TextUtils.isEmpty(value)) {
            // Retried with the legacy flag set, reading the client's long directly. If no variant
            // matches, the default is returned.
            String resolved = ConfigKeyResolver.resolveKey(key, this.valueReader.callback, true, false);
            return !TextUtils.isEmpty(resolved) ? this.configSource.getLong(resolved) : defaultValue;
        }
        ConfigValueParser parser = this.configReader;
        // A value the parser treats as default keeps the caller's default, and so does a parse
        // failure, which is also logged.
        if (!parser.isDefault(value)) {
            String normalized = parser.normalize(value.trim());
            try {
                defaultValue = Long.parseLong(normalized);
            } catch (NumberFormatException e) {
                ConfigValueParser.logger.error(e);
            }
        }
        return defaultValue;
    }

    @Override
    public ConfigObject getConfigValue(ConfigKey key, ConfigObject defaultValue) {
        if (!isReady()) {
            logger.info("getRawJSONObject. RemoteConfigController is not ready, return default");
            return defaultValue;
        }
        String value = getRawValue(key);
        // Checked before the cache, so an empty value returns the default even if an object is
        // already cached for this key.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        String keyString = key.toString();
        if (this.jsonCache.containsKey(keyString)) {
            return this.jsonCache.get(keyString);
        }
        try {
            ConfigObject object = wrapJsonObject(new JSONObject(value));
            this.jsonCache.put(keyString, object);
            return object;
        } catch (JSONException e) {
            try {
                // Falls back to URL-decoded text, so "%7B%7D" parses as "{}". If that fails too,
                // the first error is logged and the default is returned.
                ConfigObject object2 = wrapJsonObject(new JSONObject(URLDecoder.decode(value, "UTF-8")));
                this.jsonCache.put(keyString, object2);
                return object2;
            } catch (JSONException | UnsupportedEncodingException ex) {
                logger.error(e);
                return defaultValue;
            }
        }
    }

    @Override
    public boolean isFeatureEnabled(String key) {
        if (!isReady()) {
            logger.info("getBoolean. RemoteConfigController is not ready, return default");
            return false;
        }
        // ConfigJsonReader also calls this to decide whether to use language- and region-suffixed
        // keys.
        return this.configSource.getBoolean(key);
    }

    public boolean isReady() {
        // Ready only when applyConfig has set the client, parser and key resolver, and the client
        // reports its config ready.
        return (this.configSource == null || !this.configSource.isConfigReady() || this.configReader == null || this.valueReader == null) ? false : true;
    }

    public ConfigObject wrapJsonObject(JSONObject json) {
        return new ConfigObject(json, this.jsonReader);
    }
}
