// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.nativeads;

import android.view.View;

/** The stand-in's own native ad: plain texts, marked as an ad. */
public class StaticNativeAd extends BaseNativeAd {
    public String getTitle() {
        return "Stand-in ad";
    }

    public String getText() {
        return "A plain stand-in ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    @Override
    public void prepare(View view) {
        view.setOnClickListener(v -> notifyAdClicked());
        view.post(this::notifyAdImpressed);
    }

    @Override
    public void clear(View view) {
        view.setOnClickListener(null);
    }

    @Override
    public void destroy() {
        owner = null;
    }
}
