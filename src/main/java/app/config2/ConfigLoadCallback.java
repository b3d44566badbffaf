/*
 * Wires fetched config into the shared manager singleton, then reports readiness and later
 * refreshes to the app's ConfigListener.
 */
package app.config2;

public class ConfigLoadCallback implements RemoteConfigMarker {
    public final ConfigListener callback;
    public final RemoteConfigSettings settings;

    public ConfigLoadCallback(RemoteConfigInitializer parent, RemoteConfigSettings settings2, ConfigListener listener) {
        this.settings = settings2;
        this.callback = listener;
    }

    public void applyConfig(RemoteConfigWrapper client) {
        ConfigValueParser cfg = new ConfigValueParser(this.settings.parseOptions, client.getDefaultValue());
        RemoteConfigInitializer controller = RemoteConfigInitializer.getInstance();
        controller.settingsSource = this.settings;
        controller.configSource = client;
        controller.configReader = cfg;
        controller.valueReader = new ConfigKeyResolver(controller.boolSource);
        // Built from the settingsSource assigned just above. jsonReader likewise needs
        // configReader and settingsSource set first, and the manager's isReady stays false until
        // the client, parser and key resolver are all set.
        controller.valueSources = new RemoteConfigConditionProcessor(controller.settingsSource);
        controller.valueSources.setSource(new RemoteConfigJsonSource(controller));
        controller.jsonReader = new ConfigJsonReader(controller.configReader, controller.settingsSource);
        // Notified last, so the listener sees a fully wired manager.
        this.callback.onRemoteConfigReady();
    }

    public void clearConfig() {
        // Does nothing until applyConfig has wired the manager and the client reports its config
        // ready.
        if (RemoteConfigInitializer.getInstance().isReady()) {
            RemoteConfigInitializer controller = RemoteConfigInitializer.getInstance();
            // Clearing both caches makes the next lookups re-parse the new values.
            controller.jsonCache.clear();
            controller.arrayCache.clear();
            this.callback.onRemoteConfigRefreshed();
        }
    }
}
