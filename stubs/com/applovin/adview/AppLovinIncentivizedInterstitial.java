// Stand-in for the AppLovin SDK and MAX (com.applovin), which no registry serves: only the members
// the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.applovin.adview;

import android.content.Context;

import java.util.Collections;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import standin.FullScreenAdActivity;

/** A stand-in rewarded video of a zone; the reward is verified once it played to the end. */
public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private AppLovinAd loadedAd;

    public AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(null, sdk);
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinAdService.load(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return loadedAd != null;
    }

    /**
     * The playback listener is never called in this stub, while the AppLovin SDK reports the
     * video's start and end to it.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
            AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        loadedAd = null;
        FullScreenAdActivity.show(context, new FullScreenAdActivity.Ad() {
            @Override
            public boolean isRewarded() {
                return true;
            }

            @Override
            public void onShown() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
            }

            @Override
            public void onClicked() {
                if (clickListener != null) {
                    clickListener.adClicked(ad);
                }
            }

            @Override
            public void onCompleted() {
                if (rewardListener != null) {
                    // The reward data is always an empty map here, whereas the AppLovin SDK passes
                    // the reward's details, such as its currency and amount.
                    rewardListener.userRewardVerified(ad, Collections.emptyMap());
                }
            }

            @Override
            public void onClosed() {
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}
