/*
 * Relays the events of one native provider to ContainerAdPresenter. Load, failure, impression and
 * click go to the presenter's listener, and a close goes to its callback. canLoadProvider creates
 * one per native provider and keeps it in nativeListener. The provider is kept so that failure
 * logs can name which provider failed. Each relay is skipped when its target is null.
 */
package ad.presenter;

import app.framework.common.ads.provider.AdProvider;
import app.common.core.ads.nativead.model.NativeAdData;
import app.framework.common.ads.provider.callback.AdProviderListener;
import app.base.text.util.StringUtils;

/**
 * 接收原生广告看事件监听
 */
public class NativeAdListener2 implements AdProviderListener {
    public final ContainerAdPresenter presenter;
    /**
     * Read only for the failure log, which prints this provider's entity next to the presenter's.
     */
    public final AdProvider provider;

    public NativeAdListener2(ContainerAdPresenter presenter, AdProvider provider) {
        this.presenter = presenter;
        this.provider = provider;
    }

    @Override
    public void onNativeAdLoaded(NativeAdData adData) {
        ContainerAdPresenter.logger.debug("onNativeAdLoaded");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad() {
        StringUtils.appendAndLog(StringUtils.builder("onNativeAdFailedToLoad, presenter: ")
                        .append(presenter.presenterInfo).append(", provider: "),
                provider.adProviderEntity, ContainerAdPresenter.logger);
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyFailedToLoad();
        }
    }

    @Override
    public void onAdClosed() {
        ContainerAdPresenter.logger.debug("onAdClosed");
        if (presenter.callback != null) {
            // Closes go to the callback, not the listener, matching BannerAdListener.
            presenter.callback.onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
        StringUtils.appendAndLog(StringUtils.builder("onAdImpression, presenter: "), presenter.presenterInfo,
                ContainerAdPresenter.logger);

        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyImpression();
        }
    }

    @Override
    public void onAdClicked() {
        ContainerAdPresenter.logger.debug("onNativeAdClicked");
        if (presenter.listener != null) {
            ((PresenterListener) presenter.listener).notifyClicked();
        }
    }
}
