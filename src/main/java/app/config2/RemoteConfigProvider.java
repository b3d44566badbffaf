/*
 * Holds the expiration object whose int initialize uses as the defaults XML resource id. It also
 * switches test mode on or off for RemoteConfig's key resolution.
 */
package app.config2;

import app.core2.Logger;

public class RemoteConfigProvider implements ConfigProvider {
    public static final Logger logger = Logger.create("FirebaseRemoteConfigProvider");
    public CacheExpiration expiration;

    public interface CacheExpiration {
        int getCacheExpiration();
    }

    public RemoteConfigProvider(CacheExpiration cacheExpiration) {
        this.expiration = cacheExpiration;
    }

    public void setTestMode(boolean helpMode) {
        RemoteConfig.testEnabled = helpMode;
    }
}
