/*
 * Receives events for a test ad placed in a container. A load makes the activity's nativePresenter
 * show the ad in that container, and a close empties the container. An error is shown through
 * showMessage, while clicks, impressions and shows are only logged.
 */
package ad.debug.listener;

import android.view.ViewGroup;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

import app.framework.common.ads.presenter.callback.PresenterEvents;

public class TestBannerAdListener implements PresenterEvents {

    public final AdsDebugTestAdsActivity activity;
    public final ViewGroup container;

    public TestBannerAdListener(AdsDebugTestAdsActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdError() {
        activity.showMessage("onAdError");
    }

    @Override
    public void onAdClicked() {
        AdsDebugTestAdsActivity.LOGGER.debug("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AdsDebugTestAdsActivity.LOGGER.debug("onAdClosed");

        // Clearing the container on close leaves the slot empty until the next load puts an ad
        // there again.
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

    @Override
    public void onAdLoaded(String adv) {
        activity.showMessage("onAdLoaded, adType: " + adv);
        activity.nativePresenter.showAd(activity, container);
    }
}
