// Stand-in for the AppLovin SDK and MAX (com.applovin), which no registry serves: only the members
// the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;

import standin.BannerView;

/** A stand-in AppLovin banner: once loaded it shows a plain "Ad" strip of its size. */
public class AppLovinAdView extends BannerView {
    private final AppLovinAdSize adSize;
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;

    public AppLovinAdView(AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
        this.adSize = adSize;
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void loadNextAd() {
        AppLovinAdService.load(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                if (destroyed) {
                    return;
                }
                showAd(adSize.height, () -> {
                    if (clickListener != null) {
                        clickListener.adClicked(ad);
                    }
                });
                if (loadListener != null) {
                    loadListener.adReceived(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (!destroyed && loadListener != null) {
                    loadListener.failedToReceiveAd(errorCode);
                }
            }
        });
    }
}
