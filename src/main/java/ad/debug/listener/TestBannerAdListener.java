package ad.debug.listener;

import android.view.ViewGroup;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

import app.framework.common.ads.presenter.callback.PresenterEvents;

/**
 * Reports banner test ad events on screen or in the log. The container receives the ad once it
 * loads and is emptied when the ad closes.
 */
public class TestBannerAdListener implements PresenterEvents {

    public final AdsDebugTestAdsActivity activity;
    public final ViewGroup container;

    public TestBannerAdListener(AdsDebugTestAdsActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdError() {
        AdsDebugTestAdsActivity.displayMessage(activity, "onAdError");
    }

    @Override
    public void onAdClicked() {
        AdsDebugTestAdsActivity.logger.debug("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AdsDebugTestAdsActivity.logger.debug("onAdClosed");

        // Removing the views keeps a closed ad from staying in the container.
        container.removeAllViews();
    }

    @Override
    public void onAdImpression() {
        AdsDebugTestAdsActivity.logger.debug("onAdImpression");
    }

    @Override
    public void onAdShown() {
        AdsDebugTestAdsActivity.logger.debug("onAdShown");
    }

    @Override
    public void onAdLoaded(String adv) {
        AdsDebugTestAdsActivity.displayMessage(activity, "onAdLoaded, adType: " + adv);
        AdsDebugTestAdsActivity.getNativePresenter(activity).showAd(activity, container);
    }
}
