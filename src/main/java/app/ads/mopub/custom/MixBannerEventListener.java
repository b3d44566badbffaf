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
    public void onLoadSuccess(String info) {
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_SUCCESS);
        if (MixBannerCustomEvent2.getProvider(customEvent).showAdView(context, (ViewGroup) null) == null) {
            MoPubLog.log(MoPubLog.AdLogEvent.SHOW_FAILED);
            if (null != MixBannerCustomEvent2.getLoadListener(customEvent)) {
                MixBannerCustomEvent2.getLoadListener2(customEvent).onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
            }
            return;
        }

        if (null != MixBannerCustomEvent2.getLoadListener3(customEvent)) {
            MixBannerCustomEvent2.getLoadListener4(customEvent).onAdLoaded();
        }
    }

    @Override
    public void onLoadFailed() {
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_FAILED);
        if (null != MixBannerCustomEvent2.getLoadListener5(customEvent)) {
            MixBannerCustomEvent2.getLoadListener6(customEvent).onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    @Override
    public void onAdShown() {
        MoPubLog.log(MoPubLog.AdLogEvent.SHOW_SUCCESS);
        if (null != MixBannerCustomEvent2.getInteractionListener8(customEvent)) {
            MixBannerCustomEvent2.getInteractionListener3(customEvent).onAdShown();
        }
    }

    @Override
    public void onAdClosed() {
        if (null != MixBannerCustomEvent2.getInteractionListener(customEvent)) {
            MixBannerCustomEvent2.getInteractionListener2(customEvent).onAdDismissed();
        }
    }

    @Override
    public void onAdClicked() {
        MoPubLog.log(MoPubLog.AdLogEvent.CLICKED);
        if (null != MixBannerCustomEvent2.getInteractionListener4(customEvent)) {
            MixBannerCustomEvent2.getInteractionListener5(customEvent).onAdClicked();
        }
    }

    @Override
    public void onAdImpression() {
        MoPubLog.log(MoPubLog.AdLogEvent.CUSTOM, "ad impression");
        if (null != MixBannerCustomEvent2.getInteractionListener6(customEvent)) {
            MixBannerCustomEvent2.getInteractionListener7(customEvent).onAdImpression();
        }
    }
}
