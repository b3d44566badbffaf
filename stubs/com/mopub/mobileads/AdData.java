// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.mobileads;

import java.util.HashMap;
import java.util.Map;

/** What the MoPub server sends a custom event for one request. */
public class AdData {
    private final Map<String, String> extras = new HashMap<>();
    private Integer adWidth;
    private Integer adHeight;

    public Map<String, String> getExtras() {
        return extras;
    }

    public Integer getAdWidth() {
        return adWidth;
    }

    public Integer getAdHeight() {
        return adHeight;
    }
}
