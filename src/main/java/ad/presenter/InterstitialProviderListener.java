/*
 * Forwards an interstitial provider's events to the presenter's current PresenterListener, read at
 * event time; once destroy has cleared it, events are only logged. A load failure makes
 * PresenterListener try the next provider or, in one-provider mode, fail the whole load.
 */
package ad.presenter;

import app.framework.common.ads.provider.callback.AdProviderListener;

public class InterstitialProviderListener implements AdProviderListener {
    public final InterstitialPresenter presenter;

    public InterstitialProviderListener(InterstitialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAdFailedToLoad() {
        InterstitialPresenter.LOG5.debug(presenter.presenterInfo + " failed to load");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyFailedToLoad();
        }
    }

    /**
     * Close is passed on without touching load state; PresenterListener reports it to dispatcher
     * listeners as a dismissal.
     */
    public void onAdClosed() {
        InterstitialPresenter.LOG5.debug(presenter.presenterInfo + " closed");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClosed();
        }
    }

    @Override
    public void onAdClicked() {
        InterstitialPresenter.LOG5.debug(presenter.presenterInfo + " clicked");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClicked();
        }
    }

    @Override
    public void onAdImpression() {
        InterstitialPresenter.LOG5.debug("onAdImpression, presenter" + presenter.presenterInfo);
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyImpression();
        }
    }

    /**
     * Success sets the presenter's loaded flag and triggers load analytics through
     * PresenterListener.notifyLoaded.
     */
    @Override
    public void onAdLoaded() {
        InterstitialPresenter.LOG5.debug(presenter.presenterInfo + " loaded");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyLoaded();
        }
    }
}
