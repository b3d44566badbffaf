/*
 * Reads a condition entry's value as the raw JSON object, or null when that field is absent.
 */
package app.config2;

import org.json.JSONObject;

public class RawValueExtractor implements RemoteConfigConditionProcessor.JsonValueReader<Object> {

    public RawValueExtractor(RemoteConfigConditionProcessor processor) {

    }

    @Override
    public Object extractValue(JSONObject json, String s) {
        return json.opt(s);
    }
}
