// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;

import standin.FullScreenAdActivity;

/** The stand-in rewarded video: rewarded only once it played to the end. */
public class RewardedVideoAd implements FullScreenAdActivity.Ad {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        StandIn.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onRewardedVideoAdFailedToLoad(StandIn.ERROR_CODE_NO_FILL);
                return;
            }
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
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

    /**
     * Pause and resume do nothing in this stub, while the real ad pauses and resumes its video.
     */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }

    @Override
    public boolean isRewarded() {
        return true;
    }

    @Override
    public void onShown() {
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }
    }

    @Override
    public void onClicked() {
        if (listener != null) {
            listener.onRewardedVideoAdLeftApplication();
        }
    }

    @Override
    public void onCompleted() {
        if (listener != null) {
            listener.onRewardedVideoCompleted();
            // The reward is always one of type "reward" in this stub; the real SDK takes its type
            // and amount from the ad unit's settings.
            listener.onRewarded(new RewardItem("reward", 1));
        }
    }

    @Override
    public void onClosed() {
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
        }
    }
}
