package app.ads.admob2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.lib.common.ads.core.AbstractAdProvider;
import app.lib.common.ads.core.AppOpenAdProvider;
import app.lib.common.ads.core.callback.AppOpenAdListener;
import ad.presenter.AdPresenterCallback;
import ad.presenter.AppOpenPresenter;
import ad.presenter.AppOpenProviderListener;
import ad.presenter.PresenterListener;

public class AppOpenFullScreenCallback extends FullScreenContentCallback {

    public final AdmobAppOpenAdProvider owner;

    public AppOpenFullScreenCallback(AdmobAppOpenAdProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdmobAppOpenAdProvider.LOG.debug("onAdDismissedFullScreenContent");

        // Assumes owner.callback is an AppOpenAdProvider.TimeoutAwareCallback; any other callback
        // type throws ClassCastException here.
        AbstractAdProvider adProvider = ((AppOpenAdProvider.TimeoutAwareCallback) owner.callback).outer;
        // A dismissal after the request timed out is not forwarded to the presenter.
        if (adProvider.timedOut) {
            AppOpenAdProvider.LOG.debug("Request already timeout");
        } else {
            // When set, presenterCallback must be both an AppOpenAdListener and an
            // AdPresenterCallback.
            AppOpenAdListener adListener = (AppOpenAdListener) adProvider.presenterCallback;
            if (adListener != null) {
                AdPresenterCallback presenterCallback = (AdPresenterCallback) adListener;
                AppOpenPresenter.LOG.debug(presenterCallback.presenter.adPresenterName + " closed");
                PresenterListener presenterListener = presenterCallback.presenter.listener;
                if (presenterListener != null) {
                    ((AppOpenProviderListener) presenterListener).onAdClosed();
                }
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdmobAppOpenAdProvider.LOG.error("onAdFailedToShowFullScreenContent");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The impression is counted when the content actually shows, separately from onAdShown()
        // in show().
        owner.callback.onAdImpression();
    }
}
