package ad.presenter;

import lib.sdk.common.ad.provider.listener.AdFailCallback;
import lib.util.text.concat.StringConcat;

public class BannerAdListener implements AdFailCallback {
    public final ContainerAdPresenter presenter;

    public BannerAdListener(ContainerAdPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onAdLoaded() {
        ContainerAdPresenter.logger.debug("onBannerAdLoaded");
        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad() {
        StringConcat.appendAndLog(StringConcat.start("onBannerAdFailedToLoad, presenter: "), presenter.presenterInfo,
                ContainerAdPresenter.logger);
        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyFailedToLoad();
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
        StringConcat.appendAndLog(StringConcat.start("onAdImpression, presenter"), presenter.presenterInfo,
                ContainerAdPresenter.logger);

        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyImpression();
        }
    }

    @Override
    public void onAdClicked() {
        ContainerAdPresenter.logger.debug("onBannerAdClicked");
        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyClicked();
        }
    }
}
