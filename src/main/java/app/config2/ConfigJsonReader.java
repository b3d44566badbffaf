/*
 * Reads typed values out of a JSON object. It first tries a conditional value through the
 * condition processor, then the best-matching key variant, so nested ConfigObject lookups follow
 * the same rules as top-level ones.
 */
package app.config2;

import android.text.TextUtils;

import app.ads.util.AndroidUtils;
import app.core2.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigJsonReader {
    public RemoteConfigSettings source;
    public ConfigValueParser decoder;
    public String language;
    public RemoteConfigConditionProcessor lookup;

    public ConfigJsonReader(ConfigValueParser decoder2, RemoteConfigSettings source2) {
        Logger.create("ThJSONObjectReader");
        this.source = source2;
        this.decoder = decoder2;
        // Captured once and lower-cased, so a later locale change is not seen by this reader.
        this.language = AndroidUtils.getLocale().getLanguage().toLowerCase();
        this.lookup = new RemoteConfigConditionProcessor(this.source);
    }

    /**
     * Returns null both when the key is missing and when its value is not a JSON object.
     */
    public ConfigObject getObject(JSONObject parent, String key) {
        JSONObject json = null;
        Object value = getValue(parent, key);
        if (value instanceof JSONObject) {
            json = (JSONObject) value;
        }
        if (json == null) {
            return null;
        }
        return new ConfigObject(json, this);
    }

    public JSONArray getArray(JSONObject parent, String key) {
        JSONArray array;
        Object value = getValue(parent, key);
        if (value instanceof JSONArray) {
            array = (JSONArray) value;
        } else {
            array = null;
        }
        return array;
    }

    /**
     * Non-string values are turned into text, so 5 becomes "5" and a JSON null comes back as
     * "null" rather than the default.
     */
    public String getString(JSONObject parent, String key, String defaultValue) {
        String str = null;
        Object value = getValue(parent, key);
        if (value instanceof String) {
            str = (String) value;
        } else if (value != null) {
            str = String.valueOf(value);
        }
        return str == null ? defaultValue : str;
    }

    public Object getValue(JSONObject parent, String key) {
        return findValue(parent, new String[]{key});
    }

    /**
     * Returns null for a null object or when no candidate key is present.
     */
    public Object findValue(JSONObject parent, String[] keys) {
        String str;
        if (parent == null) {
            return null;
        }
        Object obj = null;
        // Conditional values take precedence over the plain keys
        if (this.lookup.isConditionEnabled()) {
            // Points the shared processor at this object on every call, so its condition checks
            // see this object's keys rather than those of an earlier one.
            this.lookup.source = new JsonValueSource(this, parent);
            String conditionKey = this.lookup.resolveConditionKey(new ConfigKey(null, keys, null));
            if (!TextUtils.isEmpty(conditionKey)) {
                obj = this.lookup.getValue(conditionKey);
            }
        }
        if (obj != null) {
            return obj;
        }
        // Language- and region-suffixed keys are tried unless the feature flag disables them and
        // the object does not opt back in.
        if (!RemoteConfigInitializer.getInstance().isFeatureEnabled("com_LanguageRegionPostfixDisabled") || parent.optBoolean("LanguageRegionPostfixEnabled")) {
            // JsonKeyPresence lets the resolver pick only a variant that this object actually
            // contains.
            str = ConfigKeyResolver.resolveKey(new LocalizedConfigKey(null, keys, this.language, this.source.region), new JsonKeyPresence(this, parent), false, false);
        } else {
            str = ConfigKeyResolver.resolveKey(new ConfigKey(null, keys), new JsonKeyPresence(this, parent), false, false);
        }
        if (!TextUtils.isEmpty(str)) {
            return parent.opt(str);
        }
        return null;
    }

    public boolean hasKey(JSONObject json, String key) {
        return json.has(key);
    }
}
