/*
 * Condition source backed by the manager's client. Booleans follow the same legacy-long or
 * not-default rule as RemoteConfigBoolSource, and arrays come from the client.
 */
package app.config2;

import org.json.JSONArray;

public class RemoteConfigJsonSource implements RemoteConfigConditionProcessor.ConditionSource {
    public final RemoteConfigManager manager;

    public RemoteConfigJsonSource(RemoteConfigManager outer) {
        this.manager = outer;
    }

    @Override
    public boolean getBoolean(String key, boolean legacyFormat) {
        if (legacyFormat) {
            return RemoteConfigManager.getClient(this.manager).getLong(key) != 0L;
        }
        return RemoteConfigManager.getClient(this.manager).isNotDefault(key);
    }

    @Override
    public JSONArray getJsonArray(String key) {
        return RemoteConfigManager.getClient(this.manager).getJsonArray(key);
    }
}
