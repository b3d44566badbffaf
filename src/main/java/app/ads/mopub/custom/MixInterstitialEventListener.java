/*
 * Forwards framework presenter events for an interstitial to the listeners of a
 * MixInterstitialCustomEvent, logging through MoPubLog along the way. Load success and failure go
 * to the load listener. Shown, closed, impression and click go to the interaction listener. Each
 * forward is skipped if its listener is null.
 */
package app.ads.mopub.custom;

import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.welvelix.common.ad.mopub.customevent.MixInterstitialCustomEvent;

import app.framework.common.ads.presenter.callback.PresenterEvents;

public class MixInterstitialEventListener implements PresenterEvents {

    public final MixInterstitialCustomEvent customEvent;

    public MixInterstitialEventListener(MixInterstitialCustomEvent customEvent) {
        this.customEvent = customEvent;
    }

    @Override
    public void onAdLoaded(String info) {
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_SUCCESS);
        if (null != MixInterstitialCustomEvent.getLoadListener(customEvent)) {
            MixInterstitialCustomEvent.getLoadListener(customEvent).onAdLoaded();
        }
    }

    @Override
    public void onAdError() {
        // Unlike the other events, which use plain ad log events, failure is logged as an adapter
        // event with the custom event's ad network id and tag. It is reported as UNSPECIFIED
        // because no error detail arrives.
        MoPubLog.log(customEvent.getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_FAILED, MixInterstitialCustomEvent.TAG);
        if (null != MixInterstitialCustomEvent.getLoadListener(customEvent)) {
            MixInterstitialCustomEvent.getLoadListener(customEvent).onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    @Override
    public void onAdShown() {
        MoPubLog.log(MoPubLog.AdLogEvent.SHOW_SUCCESS);
        if (null != MixInterstitialCustomEvent.getInteractionListener(customEvent)) {
            MixInterstitialCustomEvent.getInteractionListener(customEvent).onAdShown();
        }
    }

    @Override
    public void onAdClosed() {
        if (null != MixInterstitialCustomEvent.getInteractionListener(customEvent)) {
            MixInterstitialCustomEvent.getInteractionListener(customEvent).onAdDismissed();
        }
    }

    @Override
    public void onAdImpression() {
        // The impression is logged as a free-text custom entry before it is forwarded.
        MoPubLog.log(MoPubLog.AdLogEvent.CUSTOM, "ad impression");
        if (null != MixInterstitialCustomEvent.getInteractionListener(customEvent)) {
            MixInterstitialCustomEvent.getInteractionListener(customEvent).onAdImpression();
        }
    }

    @Override
    public void onAdClicked() {
        MoPubLog.log(MoPubLog.AdLogEvent.CLICKED);
        if (null != MixInterstitialCustomEvent.getInteractionListener(customEvent)) {
            MixInterstitialCustomEvent.getInteractionListener(customEvent).onAdClicked();
        }
    }
}
