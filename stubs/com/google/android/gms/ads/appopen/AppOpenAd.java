// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandIn;

import standin.FullScreenAdActivity;

/** A stand-in app open ad: loads on the main thread, shows full screen once. */
public class AppOpenAd implements FullScreenAdActivity.Ad {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    private FullScreenContentCallback contentCallback;

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        StandIn.MAIN.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAppOpenAdFailedToLoad(new LoadAdError(StandIn.ERROR_CODE_NO_FILL, "No fill"));
            } else {
                callback.onAppOpenAdLoaded(new AppOpenAd());
            }
        });
    }

    public void show(Activity activity, FullScreenContentCallback callback) {
        contentCallback = callback;
        FullScreenAdActivity.show(activity, this);
    }

    @Override
    public boolean isRewarded() {
        return false;
    }

    @Override
    public void onShown() {
        if (contentCallback != null) {
            contentCallback.onAdShowedFullScreenContent();
        }
    }

    @Override
    public void onClicked() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onClosed() {
        if (contentCallback != null) {
            contentCallback.onAdDismissedFullScreenContent();
        }
    }
}
