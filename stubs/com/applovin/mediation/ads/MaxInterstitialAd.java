// Stand-in for the AppLovin SDK and MAX (com.applovin), which no registry serves: only the members
// the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

import standin.FullScreenAdActivity;

/** A stand-in MAX interstitial: loads on the main thread, shows full screen once. */
public class MaxInterstitialAd implements FullScreenAdActivity.Ad {
    final String adUnitId;
    final Activity activity;
    MaxAdListener listener;
    MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, 204);
                return;
            }
            loadedAd = new MaxAd(adUnitId, format());
            listener.onAdLoaded(loadedAd);
        });
    }

    MaxAdFormat format() {
        return MaxAdFormat.INTERSTITIAL;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        if (loadedAd != null) {
            FullScreenAdActivity.show(activity, this);
        }
    }

    public void destroy() {
        listener = null;
        loadedAd = null;
    }

    @Override
    public boolean isRewarded() {
        return false;
    }

    @Override
    public void onShown() {
        if (listener != null) {
            listener.onAdDisplayed(loadedAd);
        }
    }

    @Override
    public void onClicked() {
        if (listener != null) {
            listener.onAdClicked(loadedAd);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onClosed() {
        MaxAd ad = loadedAd;
        loadedAd = null;
        if (listener != null) {
            listener.onAdHidden(ad);
        }
    }
}
