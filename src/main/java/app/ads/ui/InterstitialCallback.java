/*
 * Presenter event listener that releases the controller's interstitial after it closes or fails to
 * show. After that the controller reports not loaded until it is given a new presenter. Shown,
 * click and impression events are ignored.
 */
package app.ads.ui;

import app.framework.common.ads.presenter.callback.PresenterEvents;

public  class InterstitialCallback implements PresenterEvents {
    public final InterstitialAdController adController;

    public InterstitialCallback(InterstitialAdController adController) {
        this.adController = adController;
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClosed() {
        // Requires adPresenter to be non-null here, otherwise this throws NullPointerException.
        adController.adPresenter.destroy(adController.context);
        adController.adPresenter = null;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdError() {
        adController.adPresenter.destroy(adController.context);
        adController.adPresenter = null;
    }

    @Override
    public void onAdImpression() {

    }
}
