/*
 * Forwards a native ad provider's events for a MixInterstitialPresenter to that presenter's
 * current PresenterListener. The listener is read at event time, so events after it is cleared are
 * only logged. The provider it was created for is kept for the failure log. Load success arrives
 * through onNativeAdLoaded, whose ad data is not used here.
 */
package ad.presenter;

import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.callback.AdProviderListener;
import app.common.core.ads.nativead.model.NativeAdData;

import org.greenrobot.eventbus.EventBus;

public class NativeProviderListener implements AdProviderListener {
    public final MixInterstitialPresenter presenter;
    public final AdProvider provider;

    public NativeProviderListener(MixInterstitialPresenter presenter, AdProvider provider) {
        this.presenter = presenter;
        this.provider = provider;
    }

    @Override
    public void onAdFailedToLoad() {
        MixInterstitialPresenter.logger.error("onNativeAdFailedToLoad, presenter: " + presenter.presenterInfo + ", provider: " + provider.adProviderEntity);
        // A failure lets PresenterListener try the next provider, or fail the load in one-provider
        // mode.
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyFailedToLoad();
        }
    }

    @Override
    public void onAdClicked() {
        MixInterstitialPresenter.logger.debug("onNativeAdClicked");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClicked();
        }
    }

    /**
     * The AdClosedEvent is posted on the default EventBus after the listener step, whether or not
     * a listener is still set.
     */
    @Override
    public void onAdClosed() {
        MixInterstitialPresenter.logger.debug("onAdClosed");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClosed();
        }

        // Post an AdClosedEvent
        EventBus.getDefault().post(new MixInterstitialPresenter.AdClosedEvent());
    }

    @Override
    public void onAdImpression() {
        MixInterstitialPresenter.logger.debug(presenter.presenterInfo + " impression");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyImpression();
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAdData nativeAd) {
        MixInterstitialPresenter.logger.debug("onNativeAdLoaded");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyLoaded();
        }
    }
}
