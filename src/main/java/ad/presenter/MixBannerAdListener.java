/*
 * Relays banner provider events to the listener of MixInterstitialPresenter.
 * MixInterstitialPresenter.canLoadProvider creates one per banner provider and registers it.
 * Unlike BannerAdListener, a close goes to the listener as notifyClosed and is also posted as an
 * AdClosedEvent on the default EventBus, so subscribers learn of it even when no listener is set.
 * Every other relay is skipped when the listener is null.
 */
package ad.presenter;

import app.framework.common.ads.provider.callback.AdProviderListener;
import app.base.text.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class MixBannerAdListener implements AdProviderListener {
    public final MixInterstitialPresenter presenter;

    public MixBannerAdListener(MixInterstitialPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onAdFailedToLoad() {
        MixInterstitialPresenter.logger.error("onBannerAdFailedToLoad, presenter: " + presenter.presenterInfo);
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyFailedToLoad();
        }
    }

    @Override
    public void onAdLoaded() {
        MixInterstitialPresenter.logger.debug("onBannerAdLoaded");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyLoaded();
        }
    }

    @Override
    public void onAdClosed() {
        MixInterstitialPresenter.logger.debug("onAdClosed");

        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClosed();
        }

        // Posted whether or not a listener exists, and only after the listener has been told.
        EventBus.getDefault().post(new MixInterstitialPresenter.AdClosedEvent());
    }

    @Override
    public void onAdImpression() {
        StringUtils.appendAndLog(StringUtils.builder("onAdImpression, presenter"), presenter.presenterInfo,
                MixInterstitialPresenter.logger);

        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyImpression();
        }
    }

    @Override
    public void onAdClicked() {
        MixInterstitialPresenter.logger.debug("onBannerAdClicked");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClicked();
        }
    }
}
