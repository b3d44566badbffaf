// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd.FullScreen {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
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
    public void onCompleted() {
    }

    @Override
    public void onClosed() {
        if (listener != null) {
            ((InterstitialAdListener) listener).onInterstitialDismissed(this);
        }
    }
}
