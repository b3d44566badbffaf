// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import standin.BannerView;

/** What the stand-in ads share: loads on the main thread, an unknown ad unit gets no fill. */
public class StandIn {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Runs the load result on the main thread: loaded, or failed for an ad unit not set up. */
    public static void load(String adUnitId, Runnable loaded, AdListener listener) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill"));
                }
                return;
            }
            loaded.run();
        });
    }

    /** A stand-in Google banner: once loaded it shows a plain "Ad" box of its size. */
    public static class Banner extends BannerView {
        private String adUnitId;
        protected AdSize adSize = AdSize.BANNER;
        private AdListener adListener;

        public Banner(Context context) {
            super(context);
        }

        public void setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public void setAdListener(AdListener adListener) {
            this.adListener = adListener;
        }

        protected void load() {
            StandIn.load(adUnitId, () -> {
                if (destroyed || adListener == null) {
                    return;
                }
                showAd(adSize.getHeight(), () -> {
                    if (adListener != null) {
                        adListener.onAdOpened();
                        adListener.onAdClicked();
                    }
                });
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }, adListener);
        }
    }
}
