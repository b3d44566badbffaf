/*
 * Turns the framework's presenter events for a banner into callbacks on a MixBannerCustomEvent2,
 * logging each one through MoPubLog. Load outcomes go to the custom event's load listener. Shown,
 * closed, clicked and impression events go to its interaction listener. Every forward is skipped
 * when that listener is null.
 */
package app.ads.mopub.custom;

import android.content.Context;
import android.view.ViewGroup;

import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.welvelix.common.ad.mopub.customevent.MixBannerCustomEvent2;

import app.framework.common.ads.presenter.callback.PresenterEvents;

public class MixBannerEventListener implements PresenterEvents {

    public final MixBannerCustomEvent2 customEvent;

    public final Context context;

    public MixBannerEventListener(MixBannerCustomEvent2 customEvent, Context context) {
        this.customEvent = customEvent;
        this.context = context;
    }

    @Override
    public void onAdLoaded(String info) {
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_SUCCESS);
        // A load counts only if the custom event's provider can build a view for it. If
        // createAdView returns null, the load is reported as failed with UNSPECIFIED and
        // onAdLoaded is never sent.
        if (MixBannerCustomEvent2.getProvider(customEvent).createAdView(context, (ViewGroup) null) == null) {
            MoPubLog.log(MoPubLog.AdLogEvent.SHOW_FAILED);
            if (null != MixBannerCustomEvent2.getLoadListener(customEvent)) {
                MixBannerCustomEvent2.getLoadListener(customEvent).onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
            }
            return;
        }

        if (null != MixBannerCustomEvent2.getLoadListener(customEvent)) {
            MixBannerCustomEvent2.getLoadListener(customEvent).onAdLoaded();
        }
    }

    @Override
    public void onAdError() {
        // No error detail reaches this method, so the failure is always reported as UNSPECIFIED.
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_FAILED);
        if (null != MixBannerCustomEvent2.getLoadListener(customEvent)) {
            MixBannerCustomEvent2.getLoadListener(customEvent).onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    @Override
    public void onAdShown() {
        MoPubLog.log(MoPubLog.AdLogEvent.SHOW_SUCCESS);
        if (null != MixBannerCustomEvent2.getInteractionListener(customEvent)) {
            MixBannerCustomEvent2.getInteractionListener(customEvent).onAdShown();
        }
    }

    @Override
    public void onAdClosed() {
        if (null != MixBannerCustomEvent2.getInteractionListener(customEvent)) {
            MixBannerCustomEvent2.getInteractionListener(customEvent).onAdDismissed();
        }
    }

    @Override
    public void onAdClicked() {
        MoPubLog.log(MoPubLog.AdLogEvent.CLICKED);
        if (null != MixBannerCustomEvent2.getInteractionListener(customEvent)) {
            MixBannerCustomEvent2.getInteractionListener(customEvent).onAdClicked();
        }
    }

    @Override
    public void onAdImpression() {
        // Impressions are logged as a custom entry with a free-text message.
        MoPubLog.log(MoPubLog.AdLogEvent.CUSTOM, "ad impression");
        if (null != MixBannerCustomEvent2.getInteractionListener(customEvent)) {
            MixBannerCustomEvent2.getInteractionListener(customEvent).onAdImpression();
        }
    }
}
