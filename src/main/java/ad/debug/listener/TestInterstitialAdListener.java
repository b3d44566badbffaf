/*
 * Follows the test interstitial's life. Loads and errors are shown to the user through
 * showMessage, and the other events are only logged. Both an error and a close set the activity's
 * interstitialPresenter to null, so a new presenter has to be loaded before the next show.
 */
package ad.debug.listener;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

import ad.presenter.InterstitialPresenter;
import app.framework.common.ads.presenter.callback.PresenterEvents;

public class TestInterstitialAdListener implements PresenterEvents {

    public final AdsDebugTestAdsActivity activity;

    public TestInterstitialAdListener(AdsDebugTestAdsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdError() {
        activity.showMessage("onAdError");
        // An error leaves no usable ad, so the presenter reference is dropped just as it is after
        // a close.
        activity.interstitialPresenter = null;
    }

    @Override
    public void onAdClicked() {
        AdsDebugTestAdsActivity.LOGGER.debug("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AdsDebugTestAdsActivity.LOGGER.debug("onAdClosed");
        activity.interstitialPresenter = null;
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
        activity.showMessage("onAdLoaded");
    }
}
