// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends StandInAd.FullScreen {

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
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

    /** Reported only when the video played to the end. */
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
