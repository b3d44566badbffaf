// Stand-in for the AppLovin SDK and MAX (com.applovin), which no registry serves: only the members
// the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class AppLovinNativeAdService {
    public void loadNextAd(AppLovinNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdsLoaded(Collections.singletonList(new AppLovinNativeAd())));
    }
}
