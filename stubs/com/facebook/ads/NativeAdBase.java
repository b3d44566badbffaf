// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** A stand-in native ad: plain texts; a click on a registered view is reported as a click. */
public abstract class NativeAdBase extends StandInAd {
    private List<View> registeredViews;

    NativeAdBase(String placementId) {
        super(placementId);
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public String getAdvertiserName() {
        return "Stand-in advertiser";
    }

    public String getAdBodyText() {
        return "A plain stand-in ad";
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }

    public Object getAdIcon() {
        return loaded ? "icon" : null;
    }

    void register(List<View> clickViews) {
        registeredViews = clickViews;
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked(this);
                    }
                });
            }
        }
        MAIN.post(() -> {
            if (listener != null) {
                listener.onLoggingImpression(this);
            }
        });
    }

    public void unregisterView() {
        if (registeredViews != null) {
            for (View view : registeredViews) {
                if (view != null) {
                    view.setOnClickListener(null);
                }
            }
            registeredViews = null;
        }
    }
}
