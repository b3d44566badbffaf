// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import standin.FullScreenAdActivity;

public class MoPubInterstitial implements FullScreenAdActivity.Ad {
    private final Context context;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads on the main thread; an ad unit the app has not set up gets no fill. */
    public void load() {
        // In this stub every non-empty ad unit loads on the next main-thread turn, without any
        // network request. The real MoPub asks its ad server, which can answer with no fill even
        // for an ad unit that is set up.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onInterstitialFailed(this, MoPubErrorCode.NETWORK_NO_FILL);
                return;
            }
            ready = true;
            listener.onInterstitialLoaded(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        FullScreenAdActivity.show(context, this);
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }

    @Override
    public boolean isRewarded() {
        return false;
    }

    @Override
    public void onShown() {
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
    }

    @Override
    public void onClicked() {
        if (listener != null) {
            listener.onInterstitialClicked(this);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onClosed() {
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }
}
