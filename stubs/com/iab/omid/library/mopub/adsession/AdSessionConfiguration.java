// A stand-in for the IAB Open Measurement SDK bundled with MoPub (com.iab.omid.library.mopub),
// which no registry serves: whether the native code, not the ad's script, reports impressions.
package com.iab.omid.library.mopub.adsession;

public class AdSessionConfiguration {
    private final boolean nativeImpressionOwner;

    public AdSessionConfiguration(boolean nativeImpressionOwner) {
        this.nativeImpressionOwner = nativeImpressionOwner;
    }

    public boolean isNativeImpressionOwner() {
        return nativeImpressionOwner;
    }
}
