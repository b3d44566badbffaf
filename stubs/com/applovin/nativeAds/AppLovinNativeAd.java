// Stand-in for the AppLovin SDK and MAX (com.applovin), which no registry serves: only the members
// the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.applovin.nativeAds;

import android.content.Context;

import com.applovin.sdk.AppLovinPostbackListener;

/** A stand-in native ad: plain texts; its click target is none. */
public class AppLovinNativeAd {
    public String getTitle() {
        return "Stand-in ad";
    }

    public String getCaptionText() {
        return "Ad";
    }

    public String getDescriptionText() {
        return "A plain stand-in ad";
    }

    public String getCtaText() {
        return "Open";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public void launchClickTarget(Context context) {
    }

    public void trackImpression(AppLovinPostbackListener listener) {
        if (listener != null) {
            listener.onPostbackSuccess("impression");
        }
    }
}
