/*
 * Marker type for config providers; initialize casts it to RemoteConfigProvider.
 */
package app.config2;

public interface ConfigProvider {
}
