/*
 * Turns provider events into presenter state changes and fans them out to the app callback,
 * analytics and the AdEventDispatcher listeners. A new instance is made on each loadAd call and
 * holds that call's context, which it uses to advance to the next provider. Failures and
 * rejections either walk the provider chain or, in one-provider mode, end the load. notifyLoaded
 * records success and the request time, and notifyShown records the show time and schedules the
 * debug toast.
 */
package ad.presenter;

import android.content.Context;

import app.ad.splash.AdEventDispatcher;
import app.ad.splash.AdEventListener;
import app.framework.common.ads.config.AdDebugSettings;
import ad.entity.AdPresenterEntity;
import app.framework.common.ads.provider.AdProvider;
import app.ads.util.AndroidUtils;

public class PresenterListener implements AdPresenterCallback {
    public final AdPresenter presenter;
    public final Context context;

    public PresenterListener(AdPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    public void notifyClicked() {
        AdPresenter.LOG.debug("==> onAdClicked");
        if (presenter.callback != null) {
            presenter.callback.onAdClicked();
        }
        presenter.trackAdEvent("");

        // Notify the registered ad event listeners
        AdEventDispatcher dispatcher = AdEventDispatcher.getInstance();
        AdPresenterEntity entity = presenter.presenterInfo;
        for (AdEventListener listener : dispatcher.listeners) {
            listener.onAdClicked(entity);
        }
    }

    /**
     * Closing reaches the callback as onAdClosed and dispatcher listeners as onAdDismissed, with
     * no analytics event.
     */
    public void notifyClosed() {
        AdPresenter.LOG.debug("==> onAdClosed");
        if (presenter.callback != null) {
            presenter.callback.onAdClosed();
        }

        // Notify the registered ad event listeners
        AdEventDispatcher dispatcher = AdEventDispatcher.getInstance();
        AdPresenterEntity entity = presenter.presenterInfo;
        for (AdEventListener listener : dispatcher.listeners) {
            listener.onAdDismissed(entity);
        }
    }

    /**
     * Without one-provider mode the next provider is tried, and loadNextProvider ends in
     * onLoadFailed once the index passes the last provider.
     */
    public void notifyFailedToLoad() {
        if (presenter.oneProviderMode) {
            AdPresenter.LOG.debug("==> onAdFailedToLoad");
            presenter.onLoadFailed();
            return;
        }

        AdPresenter.LOG.debug("==> onAdFailedToLoad, try to load next ads");
        presenter.loadNextProvider(context);
    }

    public void notifyImpression() {
        AdPresenter.LOG.debug("==> onAdImpression");
        if (presenter.callback != null) {
            presenter.callback.onAdImpression();
        }
        // The impression both tracks and may show the debug toast, which showToastOnce limits to
        // once per load.
        presenter.trackAdEvent("ad_pre_impression");
        AdPresenter.showToastOnce(presenter);
    }

    public void notifyLoaded() {
        AdPresenter.LOG.debug("==> onAdLoaded, AdPresenter: " + presenter.presenterInfo);
        // In multi-provider mode an index past the end means no provider is current, for example
        // index 2 with two providers, so the load is failed instead.
        if (!presenter.oneProviderMode && presenter.providerIndex >= presenter.adProviders.length) {
            AdPresenter.LOG.error("mAdProviderIndex is invalid, mAdProviderIndex:" + presenter.providerIndex + ", mAdProviders.length:" + presenter.adProviders.length);
            presenter.onLoadFailed();
            return;
        }

        // Flags are set before the provider lookup; if the lookup yields null, onLoadFailed resets
        // them to a failed state.
        presenter.loaded = true;
        presenter.loading = false;
        presenter.failed = false;

        AdProvider adProvider = presenter.currentProvider();
        if (adProvider == null) {
            AdPresenter.LOG.error("Current provider is null");
            presenter.onLoadFailed();
            return;
        }

        if (presenter.callback != null) {
            presenter.callback.onAdLoaded(adProvider.adProviderEntity.getProvider());
        }

        // Notify the registered ad event listeners
        AdEventDispatcher dispatcher = AdEventDispatcher.getInstance();
        AdPresenterEntity entity = presenter.presenterInfo;
        for (AdEventListener listener : dispatcher.listeners) {
            listener.onAdLoaded(entity);
        }
        presenter.trackAdEvent("");

        // Request time is measured from the loadStartTime of the most recent loadAd call.
        presenter.trackRequestTime();

        AdPresenter.LOG.debug("Ads Loaded, Presenter:" + presenter.presenterInfo + ", Provider:" + adProvider.adProviderEntity);
    }

    /**
     * Handles a provider refused by loadWithProvider the same way as a load failure.
     */
    public void notifyRejected() {
        if (presenter.oneProviderMode) {
            AdPresenter.LOG.debug("==> onAdRejected");
            presenter.onLoadFailed();
            return;
        }

        AdPresenter.LOG.debug("");
        presenter.loadNextProvider(context);
    }

    public void notifyShown() {
        AdPresenter.LOG.debug("");
        if (presenter.callback != null) {
            presenter.callback.onAdShown();
        }
        presenter.trackAdEvent("");

        AdDebugSettings.putLong(presenter.context, AdPresenter.PREF_KEY_LAST_SHOW_TIME, System.currentTimeMillis());

        // Notify the registered ad event listeners
        AdEventDispatcher dispatcher = AdEventDispatcher.getInstance();
        AdPresenterEntity entity = presenter.presenterInfo;
        for (AdEventListener listener : dispatcher.listeners) {
            listener.onAdShown(entity);
        }

        ShowToastTask task = new ShowToastTask(this);
        // The toast runs 1100 ms later (ONE_SECOND + 100) through AndroidUtils.mainHandler, and
        // ShowToastTask skips it if the presenter was destroyed meanwhile.
        AndroidUtils.mainHandler.postDelayed(task, AdPresenter.ONE_SECOND + 100);
    }
}
