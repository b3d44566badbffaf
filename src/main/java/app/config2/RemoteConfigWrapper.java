package app.config2;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import org.json.JSONArray;

import app.util.StringUtils;

public class RemoteConfigWrapper {


    public boolean isNotDefault(String key) {
        return !TextUtils.equals(FirebaseConfigHelper.getString(key), getDefaultValue());
    }

    public String getLastFetchStatus() {
        return String.valueOf(FirebaseConfigHelper.getFetchTimestamp());
    }

    public JSONArray getJsonArray(String key) {
        return FirebaseConfigHelper.getJsonArray(key);
    }

    public long getLong(String key) {
        return FirebaseConfigHelper.getLong(key);
    }

    public String getString(String key) {
        return FirebaseConfigHelper.getString(key);
    }

    public boolean getBoolean(String key) {
        boolean result = false;
        boolean frcReady = FirebaseConfigHelper.isReady();
        if (!frcReady) {
            StringUtils.logInfo("Frc is not ready, key:", key, FirebaseConfigHelper.log);
        } else {
            String resolvedKey = FirebaseConfigHelper.resolveKey(key);
            ConfigGetParameterHandler valueSource = FirebaseConfigHelper.firebaseConfig.getHandler;
            String value = ConfigGetParameterHandler.getStringFromCache(valueSource.activatedConfigsCache, resolvedKey);
            if (value != null && ConfigGetParameterHandler.TRUE_REGEX.matcher(value).matches()) {
                result = true;
            } else if (value != null && ConfigGetParameterHandler.FALSE_REGEX.matcher(value).matches()) {
                result = false;
            } else {
                // fall back to the default configs
                value = ConfigGetParameterHandler.getStringFromCache(valueSource.defaultConfigsCache, resolvedKey);

                if (value == null) {
                    ConfigGetParameterHandler.logParameterValueDoesNotExist(resolvedKey, "Boolean");
                } else if (ConfigGetParameterHandler.TRUE_REGEX.matcher(value).matches()) {
                    result = true;
                } else if (ConfigGetParameterHandler.FALSE_REGEX.matcher(value).matches()) {
                    result = false;
                } else {
                    ConfigGetParameterHandler.logParameterValueDoesNotExist(resolvedKey, "Boolean");
                }
            }

        }

        return result;
    }

    public boolean isConfigReady() {
        return FirebaseConfigHelper.isReady();
    }

    public void activate() {
        if (FirebaseConfigHelper.isReady() && FirebaseConfigHelper.firebaseConfig != null) {
            FirebaseConfigHelper.fetchAndActivate();
        }
    }

    public String getDefaultValue() {
        return "";
    }
}
