/*
 * Relays load, failure, impression and click events from a banner provider to the owning
 * ContainerAdPresenter's listener, and sends close events to its callback instead.
 * ContainerAdPresenter.canLoadProvider creates one per banner provider, registers it, and keeps it
 * in bannerListener until destroy. Each relay is skipped when its target is null, so an event that
 * arrives while no listener or callback is set is only logged.
 */
package ad.presenter;

import app.framework.common.ads.provider.callback.AdProviderListener;
import app.base.text.util.StringUtils;

public class BannerAdListener implements AdProviderListener {
    /**
     * Owning presenter. Its listener and callback fields are read at each event rather than
     * captured here, so setting them after this object is built still takes effect.
     */
    public final ContainerAdPresenter presenter;

    public BannerAdListener(ContainerAdPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onAdLoaded() {
        ContainerAdPresenter.logger.debug("onBannerAdLoaded");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad() {
        StringUtils.appendAndLog(StringUtils.builder("onBannerAdFailedToLoad, presenter: "), presenter.presenterInfo,
                ContainerAdPresenter.logger);
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyFailedToLoad();
        }
    }

    @Override
    public void onAdClosed() {
        ContainerAdPresenter.logger.debug("onAdClosed");
        if (presenter.callback != null) {
            presenter.callback.onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
        StringUtils.appendAndLog(StringUtils.builder("onAdImpression, presenter"), presenter.presenterInfo,
                ContainerAdPresenter.logger);

        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyImpression();
        }
    }

    @Override
    public void onAdClicked() {
        ContainerAdPresenter.logger.debug("onBannerAdClicked");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClicked();
        }
    }
}
