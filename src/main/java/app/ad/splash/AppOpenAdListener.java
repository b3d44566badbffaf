package app.ad.splash;

import com.welvelix.common.ad.AppOpenAdController;

import app.lib.common.ad.presenter.callback.AdLoadListener;

public class AppOpenAdListener implements AdLoadListener {

    public final AppOpenAdController controller;

    public AppOpenAdListener(AppOpenAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdStarted() {
        AppOpenAdController.logger.debug("");
        m.b.a.d_2.a().b(new AppOpenAdController.AdLoadFailedEvent());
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
        m.b.a.d_2.a().b(new AppOpenAdController.AdClosedEvent());
        AppOpenAdController.setShowAdOnStop(controller, false);
    }

    @Override
    public void onAdImpression() {
        AppOpenAdController.logger.debug("onAdImpression");
    }

    @Override
    public void onAdShown() {
        AppOpenAdController.logger.debug("");
        m.b.a.d_2.a().b(new AppOpenAdController.AdShowEvent());
        AppOpenAdController.setShowAdOnStop(controller, true);
    }

    @Override
    public void onAdLoaded(String key) {
        AppOpenAdController.logger.debug("onAdLoaded");
        m.b.a.d_2.a().b(new AppOpenAdController.AdLoadedEvent());
    }
}
