package app.ad.splash;

import com.welvelix.common.ad.AppOpenAdController;

import app.framework.common.ads.presenter.callback.AdListenerBase;

public class AppOpenAdListener extends AdListenerBase {

    public final AppOpenAdController controller;

    public AppOpenAdListener(AppOpenAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdError() {
        AppOpenAdController.logger.debug("");
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppOpenAdController.AdLoadFailedEvent());
    }

    @Override
    public void onAdClicked() {
        AppOpenAdController.logger.debug("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AppOpenAdController.logger.debug("onAdClosed");
        AppOpenAdController.destroyAdOf(controller);
        controller.loadAd();
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppOpenAdController.AdClosedEvent());
        AppOpenAdController.setShowAdOnStop(controller, false);
    }

    @Override
    public void onAdImpression() {
        AppOpenAdController.logger.debug("onAdImpression");
    }

    @Override
    public void onAdShown() {
        AppOpenAdController.logger.debug("");
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppOpenAdController.AdShowEvent());
        AppOpenAdController.setShowAdOnStop(controller, true);
    }

    @Override
    public void onAdLoaded(String key) {
        AppOpenAdController.logger.debug("onAdLoaded");
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppOpenAdController.AdLoadedEvent());
    }
}
