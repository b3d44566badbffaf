// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;

import standin.FullScreenAdActivity;

/** The stand-in rewarded videos, one per ad unit, reported to the manager's video listener. */
public class MoPubRewardedVideos {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> loading = new HashSet<>();
    private static final Set<String> loaded = new HashSet<>();
    private static Context context;

    public static void initializeRewardedVideo(Activity activity, SdkConfiguration configuration) {
        context = activity.getApplicationContext();
    }

    public static boolean isLoading(String adUnitId) {
        return loading.contains(adUnitId);
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void loadRewardedVideo(String adUnitId) {
        loading.add(adUnitId);
        // Any non-empty ad unit loads here with no network request. The real MoPub fetches from
        // its server and can report no fill for a configured unit.
        MAIN.post(() -> {
            loading.remove(adUnitId);
            MoPubRewardedVideoListener listener = MoPubRewardedVideoManager.videoListener;
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
                }
                return;
            }
            loaded.add(adUnitId);
            if (listener != null) {
                listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!loaded.remove(adUnitId) || context == null) {
            return;
        }
        FullScreenAdActivity.show(context, new FullScreenAdActivity.Ad() {
            @Override
            public boolean isRewarded() {
                return true;
            }

            @Override
            public void onShown() {
                if (MoPubRewardedVideoManager.videoListener != null) {
                    MoPubRewardedVideoManager.videoListener.onRewardedVideoStarted(adUnitId);
                }
            }

            @Override
            public void onClicked() {
                if (MoPubRewardedVideoManager.videoListener != null) {
                    MoPubRewardedVideoManager.videoListener.onRewardedVideoClicked(adUnitId);
                }
            }

            @Override
            public void onCompleted() {
                if (MoPubRewardedVideoManager.videoListener != null) {
                    // This stub always grants one fixed reward. In the real MoPub, the reward
                    // label and amount come from the ad unit's server-side settings.
                    MoPubRewardedVideoManager.videoListener.onRewardedVideoCompleted(
                            Collections.singleton(adUnitId), new MoPubReward(true, "reward", 1));
                }
            }

            @Override
            public void onClosed() {
                if (MoPubRewardedVideoManager.videoListener != null) {
                    MoPubRewardedVideoManager.videoListener.onRewardedVideoClosed(adUnitId);
                }
            }
        });
    }
}
