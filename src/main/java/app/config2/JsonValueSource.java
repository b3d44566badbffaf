/*
 * Condition source over one JSON object. getBoolean reports only whether the key exists and
 * ignores the default, and getJsonArray gives null for missing or non-array values.
 */
package app.config2;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonValueSource implements RemoteConfigConditionProcessor.ConditionSource {
    public final JSONObject json;

    public JsonValueSource(ConfigJsonReader outer, JSONObject json2) {
        this.json = json2;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.json.has(key);
    }

    @Override
    public JSONArray getJsonArray(String key) {
        return this.json.optJSONArray(key);
    }
}
