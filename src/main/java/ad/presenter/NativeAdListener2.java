package ad.presenter;

import lib.sdk.common.ad.provider.AdProvider;
import lib.sdk.common.ad.provider.AdProviderAdView;
import lib.sdk.common.ad.provider.data.NativeAdData;
import lib.sdk.common.ad.provider.listener.AdProviderListener;
import lib.util.text.concat.StringConcat;

/**
 * 接收原生广告看事件监听
 */
public class NativeAdListener2 implements AdProviderListener {
    public final ContainerAdPresenter presenter;
    public final AdProvider provider;

    public NativeAdListener2(ContainerAdPresenter presenter, AdProvider provider) {
        this.presenter = presenter;
        this.provider = provider;
    }

    @Override
    public void onNativeAdLoaded(NativeAdData adData) {
        ContainerAdPresenter.logger.debug("onNativeAdLoaded");
        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad() {
        StringConcat.appendAndLog(StringConcat.start("onNativeAdFailedToLoad, presenter: ")
                        .append(presenter.presenterInfo).append(", provider: "),
                ((AdProviderAdView) provider).adData, ContainerAdPresenter.logger);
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
        StringConcat.appendAndLog(StringConcat.start("onAdImpression, presenter: "), presenter.presenterInfo,
                ContainerAdPresenter.logger);

        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyImpression();
        }
    }

    @Override
    public void onAdClicked() {
        ContainerAdPresenter.logger.debug("onNativeAdClicked");
        if (presenter.listener != null) {
            ((PresenterListenerDispatcher) presenter.listener).notifyClicked();
        }
    }
}
