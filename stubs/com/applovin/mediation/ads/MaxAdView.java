// Stand-in for the AppLovin SDK and MAX (com.applovin), which no registry serves: only the members
// the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

import standin.BannerView;

/** A stand-in MAX banner: once loaded it shows a plain "Ad" strip of its format's height. */
public class MaxAdView extends BannerView {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, 204);
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, format);
            showAd(format.height, () -> {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            });
            listener.onAdLoaded(ad);
            listener.onAdDisplayed(ad);
        });
    }
}
