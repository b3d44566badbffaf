/*
 * Thin instance-level facade over the static RemoteConfig state, exposing its string, long,
 * boolean and JSON array reads, readiness, and fetch triggering.
 */
package app.config2;

import android.text.TextUtils;

import org.json.JSONArray;

import app.base.text.util.StringUtils;

public class RemoteConfigWrapper {


    /**
     * True when the stored string differs from getDefaultValue(), compared with TextUtils.equals
     * so null values do not throw.
     */
    public boolean isNotDefault(String key) {
        return !TextUtils.equals(RemoteConfig.getString(key), getDefaultValue());
    }

    /** The fetch stamp of the config last taken in (RemoteConfig.onFrcRefreshed); 0 before any. */
    public String getVersionId() {
        return String.valueOf(RemoteConfig.lastRefreshTime);
    }

    /**
     * Returns RemoteConfig's fetch timestamp as text.
     */
    public String getLastFetchStatus() {
        return String.valueOf(RemoteConfig.getFetchTimestamp());
    }

    public JSONArray getJsonArray(String key) {
        return RemoteConfig.getJsonArray(key);
    }

    public long getLong(String key) {
        return RemoteConfig.getLong(key);
    }

    public String getString(String key) {
        return RemoteConfig.getString(key);
    }

    /**
     * Returns false without reading when the config is not ready; otherwise the key is passed
     * through RemoteConfig.resolveKey before the lookup.
     */
    public boolean getBoolean(String key) {
        boolean result = false;
        boolean frcReady = RemoteConfig.isReady();
        if (!frcReady) {
            StringUtils.logInfo("Frc is not ready, key:", key, RemoteConfig.logger);
        } else {
            result = RemoteConfig.firebaseConfig.getBoolean(RemoteConfig.resolveKey(key));
        }

        return result;
    }

    public boolean isConfigReady() {
        return RemoteConfig.isReady();
    }

    /**
     * Does nothing until the config is ready and firebaseConfig is set.
     */
    public void activate() {
        if (RemoteConfig.isReady() && RemoteConfig.firebaseConfig != null) {
            RemoteConfig.fetchAndActivate();
        }
    }

    public String getDefaultValue() {
        return "";
    }
}
