// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.facebook.ads;

import android.content.Context;

import standin.FullScreenAdActivity;

public class InterstitialAd extends StandInAd implements FullScreenAdActivity.Ad {
    private final Context context;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    /** Shows the loaded ad full screen; it is used up by the show. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        FullScreenAdActivity.show(context, this);
        return true;
    }

    @Override
    public boolean isRewarded() {
        return false;
    }

    @Override
    public void onShown() {
        if (listener != null) {
            ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }
    }

    @Override
    public void onClicked() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onClosed() {
        if (listener != null) {
            ((InterstitialAdListener) listener).onInterstitialDismissed(this);
        }
    }
}
