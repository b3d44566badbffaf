// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A stand-in native banner: once loaded it shows a plain "Ad" box of its size. */
public class NativeExpressAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;
    private boolean destroyed;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StandIn.load(adUnitId, () -> {
            if (destroyed || adListener == null) {
                return;
            }
            removeAllViews();
            addView(StandIn.label(getContext()), new LayoutParams(-1,
                    (int) (adSize.getHeight() * getResources().getDisplayMetrics().density)));
            setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClicked();
                }
            });
            adListener.onAdLoaded();
            adListener.onAdImpression();
        }, adListener);
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }
}
