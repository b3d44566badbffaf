// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.StandIn;

/** A stand-in Google banner: once loaded it shows a plain "Ad" strip of its first size. */
public class PublisherAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;
    private boolean destroyed;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        adSize = adSizes[0];
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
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
