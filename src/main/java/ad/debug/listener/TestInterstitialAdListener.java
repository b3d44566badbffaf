package ad.debug.listener;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

import ad.presenter.InterstitialPresenter;
import app.framework.common.ads.presenter.callback.PresenterEvents;

/**
 * Interstitial test ad callbacks. The presenter is dropped once an ad fails or closes.
 */
public class TestInterstitialAdListener implements PresenterEvents {

    public final AdsDebugTestAdsActivity activity;

    public TestInterstitialAdListener(AdsDebugTestAdsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdError() {
        AdsDebugTestAdsActivity.displayMessage(activity, "onAdError");
        // Drops the presenter reference, as onAdClosed does, so a failed or finished interstitial
        // is not kept.
        AdsDebugTestAdsActivity.setInterstitialPresenter(activity, (InterstitialPresenter) null);
    }

    @Override
    public void onAdClicked() {
        AdsDebugTestAdsActivity.logger.debug("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AdsDebugTestAdsActivity.logger.debug("onAdClosed");
        AdsDebugTestAdsActivity.setInterstitialPresenter(activity, (InterstitialPresenter) null);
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
        // Only reports the load. Showing is a separate action on the test screen.
        AdsDebugTestAdsActivity.displayMessage(activity, "onAdLoaded");
    }
}
