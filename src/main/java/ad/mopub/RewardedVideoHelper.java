/*
 * Keeps the map from ad unit id to load callback that RewardedVideoListener consults, and installs
 * that listener with MoPub.
 */
package ad.mopub;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import app.core2.Logger;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoHelper {
    public static final Logger LOG = Logger.getLogger("MoPubRewardedVideosHelper");
    public static volatile boolean initialized = false;
    public static Map<String, LoadFailureCallback> ads = new HashMap<>();

    public RewardedVideoHelper() {

    }

    /**
     * Synchronized with the flag, so the listener is set once however often init is called; it
     * must run before rewarded video events can be routed.
     */
    public synchronized static void init() {
        if (initialized) {
            return;
        }

        MoPubRewardedVideoManager.setVideoListener(new RewardedVideoListener());
        initialized = true;
    }

    public abstract static class LoadFailureCallback {
        public abstract void onLoadFailure(MoPubErrorCode code);
    }

}
