// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

import standin.BannerView;

/** A stand-in banner: once loaded it shows a plain "Ad" strip of the asked height. */
public class AdView extends BannerView implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public StandInAd.LoadConfigBuilder buildLoadAdConfig() {
        return new StandInAd.LoadConfigBuilder();
    }

    public void loadAd(StandInAd.LoadAdConfig config) {
        listener = config.listener;
        StandInAd.MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, AdError.NO_FILL);
                return;
            }
            showAd(adSize.getHeight(), () -> listener.onAdClicked(this));
            listener.onAdLoaded(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getChildCount() > 0) {
            listener.onLoggingImpression(this);
        }
    }
}
