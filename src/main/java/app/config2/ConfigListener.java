/*
 * Callbacks fired once the config is wired up, and each time a newer fetch clears the caches.
 */
package app.config2;

public interface ConfigListener {
    void onRemoteConfigReady();

    void onRemoteConfigRefreshed();
}
