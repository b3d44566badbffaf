// Stand-in for the AppLovin SDK and MAX (com.applovin), which no registry serves: only the members
// the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.applovin.mediation.ads;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/** A stand-in MAX rewarded video, one per ad unit; the user is rewarded once it played to the end. */
public class MaxRewardedAd extends MaxInterstitialAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    MaxAdFormat format() {
        return MaxAdFormat.REWARDED;
    }

    @Override
    public boolean isRewarded() {
        return true;
    }

    @Override
    public void onShown() {
        super.onShown();
        if (listener != null) {
            ((MaxRewardedAdListener) listener).onRewardedVideoStarted(loadedAd);
        }
    }

    @Override
    public void onCompleted() {
        if (listener != null) {
            ((MaxRewardedAdListener) listener).onRewardedVideoCompleted(loadedAd);
            ((MaxRewardedAdListener) listener).onUserRewarded(loadedAd, new MaxReward("reward", 1));
        }
    }
}
