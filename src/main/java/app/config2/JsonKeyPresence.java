/*
 * Tells the key resolver whether a candidate key exists in one JSON object, ignoring the
 * legacy-format flag.
 */
package app.config2;

import org.json.JSONObject;

public class JsonKeyPresence implements ConfigKeyResolver.ValueMatcher {
    public final JSONObject json;

    public JsonKeyPresence(ConfigJsonReader outer, JSONObject json2) {
        this.json = json2;
    }

    @Override
    public boolean matches(String key, boolean allowLegacyFormat) {
        return this.json.has(key);
    }
}
