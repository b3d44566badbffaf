// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.StandIn;

import standin.FullScreenAdActivity;

/** A stand-in Google interstitial: loads on the main thread, shows full screen once. */
public class PublisherInterstitialAd implements FullScreenAdActivity.Ad {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        StandIn.load(adUnitId, () -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, adListener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            FullScreenAdActivity.show(context, this);
        }
    }

    @Override
    public boolean isRewarded() {
        return false;
    }

    @Override
    public void onShown() {
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdImpression();
        }
    }

    @Override
    public void onClicked() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdLeftApplication();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onClosed() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
