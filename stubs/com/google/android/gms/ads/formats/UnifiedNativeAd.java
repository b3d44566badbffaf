// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads.formats;

import android.net.Uri;

import com.google.android.gms.ads.MediaContent;

/** A stand-in native ad: plain texts and a plain media box. */
public class UnifiedNativeAd {
    private final MediaContent mediaContent = new MediaContent();
    AdClicks clicks;

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    /** Where a click on the ad's view is reported. */
    interface AdClicks {
        void onClicked();
    }

    public static class Image {
        public Uri getUri() {
            return Uri.EMPTY;
        }
    }

    public String getHeadline() {
        return "Stand-in ad";
    }

    public String getBody() {
        return "A plain stand-in ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void destroy() {
        clicks = null;
    }
}
