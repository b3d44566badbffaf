/*
 * Receives events for a test banner placed in a container. Every event, including the load and the
 * error, is written only to the activity's logger and never shown on screen. A load makes the
 * activity's bannerPresenter show the banner in the container, and a close empties it.
 */
package ad.debug.listener;

import android.view.ViewGroup;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

import app.base.text.util.StringUtils;
import app.framework.common.ads.presenter.callback.PresenterEvents;

public class TestBannerAdLogListener implements PresenterEvents {

    public final AdsDebugTestAdsActivity activity;
    public final ViewGroup container;


    public TestBannerAdLogListener(AdsDebugTestAdsActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdLoaded(String adType) {
        StringUtils.appendAndLog("onAdLoaded, adType: ", adType, AdsDebugTestAdsActivity.LOGGER);
        // The banner is shown straight from the load callback, so no separate show step is needed
        // for it.
        activity.bannerPresenter.showAd(activity, container);
    }

    @Override
    public void onAdError() {
        AdsDebugTestAdsActivity.LOGGER.error("onAdError");
    }

    @Override
    public void onAdClicked() {
        AdsDebugTestAdsActivity.LOGGER.debug("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AdsDebugTestAdsActivity.LOGGER.debug("onAdClosed");
        // Emptying the container on close removes the closed banner's views from the layout.
        container.removeAllViews();
    }

    @Override
    public void onAdImpression() {
        AdsDebugTestAdsActivity.LOGGER.debug("onAdImpression");
    }

    @Override
    public void onAdShown() {
        AdsDebugTestAdsActivity.LOGGER.debug("onAdShown");
    }
}
