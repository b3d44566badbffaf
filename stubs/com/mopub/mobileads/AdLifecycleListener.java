// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.mobileads;

public interface AdLifecycleListener {
    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface InteractionListener {
        void onAdFailed(MoPubErrorCode errorCode);

        void onAdShown();

        void onAdClicked();

        void onAdImpression();

        void onAdDismissed();
    }
}
