// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads;

import android.content.Context;

/** A stand-in native banner: once loaded it shows a plain "Ad" box of its size. */
public class NativeExpressAdView extends StandIn.Banner {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        load();
    }
}
