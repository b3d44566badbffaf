// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.StandIn;

/** A stand-in Google banner: once loaded it shows a plain "Ad" strip of its first size. */
public class PublisherAdView extends StandIn.Banner {

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        adSize = adSizes[0];
    }

    public void loadAd(PublisherAdRequest request) {
        load();
    }
}
