// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/** Makes a stand-in native ad whose clicks go to the loader's listener. */
public class StandInNative {
    public static UnifiedNativeAd create(AdListener adListener) {
        UnifiedNativeAd ad = new UnifiedNativeAd();
        ad.clicks = () -> {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        };
        return ad;
    }
}
