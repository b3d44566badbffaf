// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.facebook.ads;

import android.content.Context;

import standin.FullScreenAdActivity;

public class RewardedVideoAd extends StandInAd implements FullScreenAdActivity.Ad {
    private final Context context;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    /** Plays the loaded video full screen; completed is reported only when it played to the end. */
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
        return true;
    }

    @Override
    public void onShown() {
        if (listener != null) {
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
        if (listener != null) {
            ((RewardedVideoAdListener) listener).onRewardedVideoCompleted();
        }
    }

    @Override
    public void onClosed() {
        if (listener != null) {
            ((RewardedVideoAdListener) listener).onRewardedVideoClosed();
        }
    }
}
