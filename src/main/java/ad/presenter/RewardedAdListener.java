/*
 * Relays the events of a rewarded provider to a RewardedAdManager. Load, failure, impression,
 * click and close go to its listener, while the reward itself goes to its callback. Every message
 * is logged with the manager's presenterInfo as a prefix. Each relay is skipped when its target is
 * null, so a reward earned while no callback is set is only logged.
 */
package ad.presenter;

import app.framework.common.ads.provider.callback.AdProviderListener;
import app.base.text.util.StringUtils;

public class RewardedAdListener implements AdProviderListener {
    /**
     * The manager's listener and callback are read at each event, so setting them after
     * construction is enough.
     */
    public final RewardedAdManager presenter;

    public RewardedAdListener(RewardedAdManager presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onAdLoaded() {
        RewardedAdManager.logger.debug(presenter.presenterInfo + " onAdLoaded");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad() {
        RewardedAdManager.logger.debug(presenter.presenterInfo + " onAdFailedToLoad");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyFailedToLoad();
        }
    }

    @Override
    public void onAdImpression() {
        StringUtils.appendAndLog(StringUtils.builder("onAdImpression, presenter"), presenter.presenterInfo,
                RewardedAdManager.logger);

        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyImpression();
        }
    }

    @Override
    public void onAdClicked() {
        RewardedAdManager.logger.debug(presenter.presenterInfo + " onAdClicked");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClicked();
        }
    }

    @Override
    public void onAdClosed() {
        RewardedAdManager.logger.debug(presenter.presenterInfo + " onAdClosed");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClosed();
        }
    }

    @Override
    public void onRewarded() {
        RewardedAdManager.logger.debug(presenter.presenterInfo + " onRewarded");

        // Reward notices bypass the listener entirely. Code that sets only a listener never learns
        // that a reward was earned.
        if (presenter.callback != null) {
            presenter.callback.onRewarded();
        }
    }
}
