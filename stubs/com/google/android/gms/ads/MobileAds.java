// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;
    private static float appVolume = 1f;

    public static class Settings {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StandIn.MAIN.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void initialize(Context context, String applicationCode, Settings settings) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(context.getApplicationContext());
        }
        return rewardedVideoAd;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }
}
