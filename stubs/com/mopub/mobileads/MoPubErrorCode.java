// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL(3),
    NETWORK_INVALID_STATE(4),
    ADAPTER_CONFIGURATION_ERROR(8),
    VIDEO_PLAYBACK_ERROR(9),
    CANCELLED(10),
    UNSPECIFIED(0);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
