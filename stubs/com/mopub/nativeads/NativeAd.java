// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A loaded native ad and the renderer that draws it. */
public class NativeAd {
    private final BaseNativeAd baseNativeAd;
    private MoPubAdRenderer renderer;
    MoPubNativeEventListener eventListener;

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    public NativeAd(BaseNativeAd baseNativeAd, MoPubAdRenderer renderer) {
        this.baseNativeAd = baseNativeAd;
        this.renderer = renderer;
        baseNativeAd.owner = this;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubAdRenderer(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.eventListener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, baseNativeAd);
    }

    public void prepare(View view) {
        baseNativeAd.prepare(view);
    }

    public void clear(View view) {
        baseNativeAd.clear(view);
    }

    public void destroy() {
        baseNativeAd.destroy();
        eventListener = null;
    }
}
