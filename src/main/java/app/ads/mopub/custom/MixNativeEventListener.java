/*
 * Bridges framework ad events for a native ad into the MoPub native custom event flow. On load it
 * resets the impression flag, wraps the custom event in a new MixNativeAd stored as the impression
 * tracker, and hands that tracker to the MoPub listener. Clicks and impressions are then reported
 * through the tracker. Errors go to the listener as UNSPECIFIED.
 */
package app.ads.mopub.custom;

import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;
import com.welvelix.common.ad.mopub.customevent.MixNativeCustomEvent;

import app.framework.common.ads.presenter.callback.AdListenerBase;

public class MixNativeEventListener extends AdListenerBase {

    public final MixNativeCustomEvent customEvent;

    public final CustomEventNative.CustomEventNativeListener listener;

    public MixNativeEventListener(MixNativeCustomEvent customEvent, CustomEventNative.CustomEventNativeListener listener) {
        this.customEvent = customEvent;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(String info) {
        // The flag is cleared before the new tracker is made, so an impression from an earlier
        // load cannot suppress the first impression of this one.
        MixNativeCustomEvent.setImpressionSent(customEvent, false);
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_SUCCESS);
        MixNativeCustomEvent.setImpressionTracker(customEvent, new MixNativeAd(customEvent));
        listener.onNativeAdLoaded(MixNativeCustomEvent.getImpressionTracker(customEvent));
    }

    @Override
    public void onAdError() {
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_FAILED);
        listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
    }

    @Override
    public void onAdClosed() {
        MixNativeCustomEvent.logger.debug("onAdClosed");
    }

    @Override
    public void onAdClicked() {
        MoPubLog.log(MoPubLog.AdLogEvent.CLICKED);
        if (null != MixNativeCustomEvent.getImpressionTracker(customEvent)) {
            MixNativeCustomEvent.getImpressionTracker(customEvent).notifyAdClicked();
        }
    }

    @Override
    public void onAdImpression() {
        MoPubLog.log(MoPubLog.AdLogEvent.CUSTOM, "ad impression");
        if (null != MixNativeCustomEvent.getImpressionTracker(customEvent)) {
            // The flag lets only the first impression per load reach notifyAdImpressed; later ones
            // are only logged.
            if (!MixNativeCustomEvent.isImpressionSent(customEvent)) {
                MixNativeCustomEvent.getImpressionTracker(customEvent).notifyAdImpressed();
                MixNativeCustomEvent.setImpressionSent(customEvent, true);
            }
        }
    }

}
