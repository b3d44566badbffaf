package app.framework.common.ads.presenter.callback;

/**
 * What a presenter tells the screen that shows its ad. Each screen takes the events it needs; a
 * load failure reaches {@link #onAdError()} unless the screen takes {@link #onAdFailedToLoad()}.
 */
public interface PresenterEvents {
    default void onAdLoaded(String adProviderName) {
    }

    default void onAdFailedToLoad() {
        onAdError();
    }

    default void onAdError() {
    }

    default void onAdShown() {
    }

    default void onAdShowFailed(int errorCode) {
    }

    default void onAdImpression() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    default void onRewarded() {
    }
}
