package ad.debug.listener;

import android.view.ViewGroup;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

import app.base.text.util.StringUtils;
import app.framework.common.ads.presenter.callback.PresenterEvents;

/**
 * Banner test listener that sends every event to the logger and shows no message on screen.
 */
public class TestBannerAdLogListener implements PresenterEvents {

    public final AdsDebugTestAdsActivity activity;
    public final ViewGroup container;


    public TestBannerAdLogListener(AdsDebugTestAdsActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdLoaded(String adType) {
        StringUtils.appendAndLog("onAdLoaded, adType: ", adType, AdsDebugTestAdsActivity.logger);
        // The ad is shown in the container as soon as it loads, through the banner presenter.
        AdsDebugTestAdsActivity.getBannerPresenter(activity).showAd(activity, container);
    }

    @Override
    public void onAdError() {
        AdsDebugTestAdsActivity.logger.error("onAdError");
    }

    @Override
    public void onAdClicked() {
        AdsDebugTestAdsActivity.logger.debug("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AdsDebugTestAdsActivity.logger.debug("onAdClosed");
        // Clears the closed ad out of the container.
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
}
