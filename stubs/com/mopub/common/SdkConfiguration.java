// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.common;

import java.util.HashMap;
import java.util.Map;

import com.mopub.common.logging.MoPubLog;

public class SdkConfiguration {
    public final String adUnitId;
    public final Map<String, Map<String, String>> networkConfigurations;

    SdkConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        networkConfigurations = builder.networkConfigurations;
    }

    public static class Builder {
        final String adUnitId;
        final Map<String, Map<String, String>> networkConfigurations = new HashMap<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            return this;
        }

        public Builder withAdditionalNetwork(String networkClassName) {
            networkConfigurations.put(networkClassName, null);
            return this;
        }

        public Builder withMediatedNetworkConfiguration(String networkClassName, Map<String, String> configuration) {
            networkConfigurations.put(networkClassName, configuration);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
