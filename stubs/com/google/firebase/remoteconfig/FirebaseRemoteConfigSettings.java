// A stand-in for Firebase Remote Config's settings (com.google.firebase.remoteconfig), which no
// registry serves: with no config server to fetch from, the stand-in config needs none of them.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
