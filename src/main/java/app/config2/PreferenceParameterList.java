package app.config2;

import org.json.JSONArray;

/**
 * A JSON array from remote config with the reader of its entries.
 */
public class PreferenceParameterList {
    public final JSONArray jsonArray;
    public final ConfigJsonReader reader;

    public PreferenceParameterList(JSONArray jsonArray, ConfigJsonReader reader) {
        this.jsonArray = jsonArray;
        this.reader = reader;
    }

    public int getCount() {
        return this.jsonArray.length();
    }
}
