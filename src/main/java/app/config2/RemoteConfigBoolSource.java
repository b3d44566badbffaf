/*
 * Key matcher backed by the manager's client. In legacy format a key counts when its long value is
 * non-zero; otherwise it counts when the client reports it is not default.
 */
package app.config2;

public class RemoteConfigBoolSource implements ConfigKeyResolver.ValueMatcher {
    public final RemoteConfigManager manager;

    public RemoteConfigBoolSource(RemoteConfigManager controller) {
        this.manager = controller;
    }

    @Override
    public boolean matches(String key, boolean allowLegacyFormat) {
        if (allowLegacyFormat) {
            return RemoteConfigManager.getClient(this.manager).getLong(key) != 0L;
        }
        return RemoteConfigManager.getClient(this.manager).isNotDefault(key);
    }
}
