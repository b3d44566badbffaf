// Stand-in for the AppLovin SDK and MAX (com.applovin), which no registry serves: only the members
// the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Loads stand-in ads on the main thread; a zone the app has not set up gets no fill. */
public class AppLovinAdService {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        MAIN.post(() -> listener.adReceived(new AppLovinAd(null)));
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        load(zoneId, listener);
    }

    public static void load(String zoneId, AppLovinAdLoadListener listener) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            } else {
                listener.adReceived(new AppLovinAd(zoneId));
            }
        });
    }
}
