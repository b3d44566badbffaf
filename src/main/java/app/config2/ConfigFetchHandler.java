/*
 * Forwards refresh events to a ConfigLoadCallback. onRefresh hands it a new client wrapper to wire
 * up, and onReset asks it to drop cached values.
 */
package app.config2;

public class ConfigFetchHandler implements RemoteConfig.RefreshListener {
    /**
     * Must be a ConfigLoadCallback, because both methods cast it to that type.
     */
    public final RemoteConfigMarker listener;

    public ConfigFetchHandler(RemoteConfigProvider remoteConfigProvider, RemoteConfigMarker outer) {
        this.listener = outer;
    }

    public void onRefresh() {
        RemoteConfigProvider.logger.debug("");
        RemoteConfigMarker listener = this.listener;
        RemoteConfigWrapper client = new RemoteConfigWrapper();
        ((ConfigLoadCallback) listener).applyConfig(client);
    }

    public void onReset() {
        RemoteConfigProvider.logger.debug("");
        ((ConfigLoadCallback) this.listener).clearConfig();
    }
}
