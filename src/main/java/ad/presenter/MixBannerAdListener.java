package ad.presenter;

import lib.sdk.common.ad.provider.listener.AdFailCallback;
import lib.util.text.concat.StringConcat;

public class MixBannerAdListener implements AdFailCallback {
    public final MixInterstitialPresenter presenter;

    public MixBannerAdListener(MixInterstitialPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onAdFailedToLoad() {
        MixInterstitialPresenter.logger.error("onBannerAdFailedToLoad, presenter: " + presenter.presenterInfo);
        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyFailedToLoad();
        }
    }

    @Override
    public void onAdLoaded() {
        MixInterstitialPresenter.logger.debug("onBannerAdLoaded");
        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyLoaded();
        }
    }

    @Override
    public void onAdClosed() {
        MixInterstitialPresenter.logger.debug("onAdClosed");

        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyClosed();
        }

        m.b.a.d_2.a().b(new MixInterstitialPresenter.AdClosedEvent());
    }

    @Override
    public void onAdImpression() {
        StringConcat.appendAndLog(StringConcat.start("onAdImpression, presenter"), presenter.presenterInfo,
                MixInterstitialPresenter.logger);

        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyImpression();
        }
    }

    @Override
    public void onAdClicked() {
        MixInterstitialPresenter.logger.debug("onBannerAdClicked");
        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyClicked();
        }
    }
}
