// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The renderer of Google native ads mediated by MoPub; the stand-in MoPub serves none of them. */
public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    private final GooglePlayServicesViewBinder viewBinder;

    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd ad) {
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return false;
    }
}
