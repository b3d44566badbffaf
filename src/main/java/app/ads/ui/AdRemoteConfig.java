/*
 * Reads ad settings from the remote config singleton, each under the "ads" group and each with a
 * fallback value. Most getters build a key and ask the config for a boolean or a long. The unit-id
 * getter instead reads the raw string and parses it as a JSON array, retrying after URL-decoding.
 * It stores the parsed list in the config's shared array cache and converts it to a String array.
 */
package app.ads.ui;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.config2.PreferenceParameterList;
import app.config2.ConfigKey;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigManager;
import app.config2.RemoteConfigInitializer;

import org.json.JSONArray;
import org.json.JSONException;

public class AdRemoteConfig {

    private static final ConfigKey closeButtonClickablePercentKey = new ConfigKey("ads", "CloseButtonClickableAreaPercent");

    /**
     * Passes 3000 as the default value, which is used in place of a remote value for this key.
     */
    public static long getLoadAppOpenAdDuration() {
        final RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        ConfigKey key = config.createKey("ads", "LoadAppOpenAdDuration");
        return config.getLong(key, 3000L);
    }

    public static boolean isAlwaysShowSplashEnabled() {
        final RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        ConfigKey key = config.createKey("ads", "IsAlwaysShowSplashEnabled");
        return config.getBoolean(key, false);
    }

    /**
     * Returns null, not an empty array, in three cases: the config is not ready, the raw value is
     * empty, or the value parses neither as JSON nor as URL-decoded JSON. Callers must handle
     * null.
     */
    public static String[] getAppOpenAdUnitIds() {
        final RemoteConfigInitializer config = RemoteConfigInitializer.getInstance();
        final ConfigKey key = config.createKey("ads", "AppOpenAdUnitIds_V2");
        String[] unitIds = null;
        if (!config.isReady()) {
            RemoteConfigManager.logger.info("getStringArray. RemoteConfigController is not ready, return default. Key: " + key);
        } else {
            PreferenceParameterList jsonArray = null;
            if (!config.isReady()) {
                RemoteConfigManager.logger.info("getJsonArray. RemoteConfigController is not ready, return default");
            } else {
                // The raw string is read before the cache is consulted, so an empty raw value
                // returns null even if a parsed list is already cached.
                String value = config.getRawValue(key);
                if (TextUtils.isEmpty(value)) {
                    RemoteConfigManager.logger.info("getJsonArray. json array str is null");
                } else {
                    // Parsed lists are cached under the key's string form on the shared config, so
                    // later calls skip parsing. This method does not compare a cached entry
                    // against the current raw value.
                    String cacheKey = key.toString();
                    if (config.arrayCache.containsKey(cacheKey)) {
                        RemoteConfigManager.logger.debug("getJsonArray. get from cache");
                        jsonArray = config.arrayCache.get(cacheKey);
                    } else {
                        JSONArray array = null;
                        try {
                            array = new JSONArray(value);
                        } catch (JSONException e) {
                            try {
                                // The value may be URL-encoded
                                array = new JSONArray(URLDecoder.decode(value, "UTF-8"));
                            } catch (JSONException | UnsupportedEncodingException e2) {
                                // When both parses fail, the first JSON error is logged and array
                                // stays null. Nothing is cached, so the next call parses again.
                                RemoteConfigManager.logger.logException(e);
                            }
                        }
                        if (array != null) {
                            jsonArray = new PreferenceParameterList(array, config.jsonReader);
                            config.arrayCache.put(cacheKey, jsonArray);
                        }
                    }
                }
            }
            if (jsonArray != null) {
                // The parsed list's JSON array is converted with null as the fallback, so a
                // conversion that yields the fallback also returns null.
                unitIds = config.configReader.parseStringArray(jsonArray.jsonArray, null);
            }
        }
        return unitIds;
    }

    /**
     * Unlike the other flags here, this one defaults to true.
     */
    public static boolean isAppOpenAdForBackToFrontEnabled() {
        final RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        final ConfigKey key = config.createKey("ads", "IsAppOpenAdForBackToFrontEnabled");
        return config.getBoolean(key, true);
    }

    /**
     * Reads the _V2 key with a false default, so app-open ads stay off unless a remote value turns
     * them on.
     */
    public static boolean isAppOpenAdEnabled() {
        final RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        final ConfigKey key = config.createKey("ads", "IsAppOpenAdEnabled_V2");
        return config.getBoolean(key, false);
    }
}
