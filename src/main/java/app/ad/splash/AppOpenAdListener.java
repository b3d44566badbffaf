/*
 * Bridges app-open ad callbacks to EventBus events and to state on AppOpenAdController. Load, load
 * failure, show and close each post the matching controller event, while clicks and impressions
 * are only logged. The controller's showAdOnStop flag is set on show and cleared on close.
 */
package app.ad.splash;

import com.welvelix.common.ad.AppOpenAdController;

import app.framework.common.ads.presenter.callback.AdListenerBase;

import org.greenrobot.eventbus.EventBus;

public class AppOpenAdListener extends AdListenerBase {

    public final AppOpenAdController controller;

    public AppOpenAdListener(AppOpenAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdError() {
        AppOpenAdController.logger.debug("");
        EventBus.getDefault().post(new AppOpenAdController.AdLoadFailedEvent());
    }

    @Override
    public void onAdClicked() {
        AppOpenAdController.logger.debug("onAdClicked");
    }

    /**
     * The closed ad is destroyed and a new load is requested before AdClosedEvent is posted, so
     * subscribers react after the reload has started.
     */
    @Override
    public void onAdClosed() {
        AppOpenAdController.logger.debug("onAdClosed");
        controller.destroyAd();
        controller.loadAd();
        EventBus.getDefault().post(new AppOpenAdController.AdClosedEvent());
        controller.showAdOnStop = false;
    }

    @Override
    public void onAdImpression() {
        AppOpenAdController.logger.debug("onAdImpression");
    }

    @Override
    public void onAdShown() {
        AppOpenAdController.logger.debug("");
        EventBus.getDefault().post(new AppOpenAdController.AdShowEvent());
        controller.showAdOnStop = true;
    }

    @Override
    public void onAdLoaded(String key) {
        AppOpenAdController.logger.debug("onAdLoaded");
        EventBus.getDefault().post(new AppOpenAdController.AdLoadedEvent());
    }
}
