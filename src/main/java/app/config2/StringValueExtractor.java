/*
 * Reads a condition entry's value as a string; org.json's optString yields an empty string when
 * the field is absent.
 */
package app.config2;

import org.json.JSONObject;

public class StringValueExtractor implements RemoteConfigConditionProcessor.JsonValueReader<String> {

    public StringValueExtractor(RemoteConfigConditionProcessor processor) {
    }

    @Override
    public String extractValue(JSONObject jsonObject, String s) {
        return jsonObject.optString(s);
    }
}
