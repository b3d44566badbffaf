package ad.presenter;

import lib.sdk.common.ad.provider.listener.RewardCallback;
import lib.util.text.concat.StringConcat;

public class RewardedAdListener implements RewardCallback {
    public final RewardedAdManager presenter;

    public RewardedAdListener(RewardedAdManager presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onAdLoaded() {
        RewardedAdManager.logger.debug(presenter.presenterInfo + " onAdLoaded");
        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad() {
        RewardedAdManager.logger.debug(presenter.presenterInfo + " onAdFailedToLoad");
        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyFailedToLoad();
        }
    }

    @Override
    public void onAdImpression() {
        StringConcat.appendAndLog(StringConcat.start("onAdImpression, presenter"), presenter.presenterInfo,
                RewardedAdManager.logger);

        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyImpression();
        }
    }

    @Override
    public void onAdClicked() {
        RewardedAdManager.logger.debug(presenter.presenterInfo + " onAdClicked");
        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyClicked();
        }
    }

    public void onRewarded() {
        RewardedAdManager.logger.debug(presenter.presenterInfo + " onRewarded");

        if (presenter.callback != null) {
            presenter.callback.onUserRewarded();
        }
    }
}
