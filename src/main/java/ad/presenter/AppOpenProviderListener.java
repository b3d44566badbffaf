/*
 * Forwards an app-open provider's load, click, impression and close events to the presenter's
 * current PresenterListener. The listener is read from the presenter at each event, so events that
 * arrive after destroy, which nulls it, are only logged.
 */
package ad.presenter;

import app.framework.common.ads.provider.callback.AdProviderListener;

public class AppOpenProviderListener implements AdProviderListener {
    public final AppOpenPresenter presenter;

    public AppOpenProviderListener(AppOpenPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A failure here lets PresenterListener try the next provider, or end the load in one-provider
     * mode.
     */
    @Override
    public void onAdFailedToLoad() {
        AppOpenPresenter.LOG4.debug(presenter.presenterInfo + " failed to load");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyFailedToLoad();
        }
    }

    /**
     * Closing is passed on without changing load state.
     */
    @Override
    public void onAdClosed() {
        AppOpenPresenter.LOG4.debug(presenter.presenterInfo + " closed");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClosed();
        }
    }

    @Override
    public void onAdClicked() {
        AppOpenPresenter.LOG4.debug(presenter.presenterInfo + " clicked");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClicked();
        }
    }

    @Override
    public void onAdImpression() {
        AppOpenPresenter.LOG4.debug("onAdImpression, presenter" + presenter.presenterInfo);
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyImpression();
        }
    }

    /**
     * Success marks the presenter loaded and notifies its callback.
     */
    @Override
    public void onAdLoaded() {
        AppOpenPresenter.LOG4.debug(presenter.presenterInfo + " loaded");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyLoaded();
        }
    }
}
