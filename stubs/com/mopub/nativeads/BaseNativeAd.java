// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.nativeads;

import android.view.View;

/** A loaded native ad of a network, as a renderer draws it; it reports its clicks and impressions. */
public abstract class BaseNativeAd {
    NativeAd owner;

    public abstract void prepare(View view);

    public abstract void clear(View view);

    public abstract void destroy();

    public void notifyAdClicked() {
        if (owner != null && owner.eventListener != null) {
            owner.eventListener.onClick(null);
        }
    }

    public void notifyAdImpressed() {
        if (owner != null && owner.eventListener != null) {
            owner.eventListener.onImpression(null);
        }
    }
}
