// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import standin.FullScreenAdActivity;

/** The load of every stand-in ad: the result comes on the main thread; an unknown placement fails. */
abstract class StandInAd implements Ad {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    final String placementId;
    AdListener listener;
    boolean loaded;
    boolean destroyed;

    StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        loaded = false;
        MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, AdError.NO_FILL);
                return;
            }
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    /** A full screen ad, interstitial or rewarded video: shown once loaded, used up by the show. */
    abstract static class FullScreen extends StandInAd implements FullScreenAdActivity.Ad {
        private final Context context;

        FullScreen(Context context, String placementId) {
            super(placementId);
            this.context = context;
        }

        public boolean show() {
            if (!loaded) {
                return false;
            }
            loaded = false;
            FullScreenAdActivity.show(context, this);
            return true;
        }

        @Override
        public void onClicked() {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        }
    }

    public static class LoadConfigBuilder {
        private AdListener listener;

        public LoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }

    public static class LoadAdConfig {
        final AdListener listener;

        LoadAdConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
