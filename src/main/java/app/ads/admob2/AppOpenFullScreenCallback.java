/*
 * Relays an app-open ad's full-screen events. Dismissal and show failure are both reported as
 * onAdClosed to the provider's adProviderListener unless the request has already timed out. The
 * impression goes to the provider callback.
 */
package app.ads.admob2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.AppOpenAdProvider;
import app.framework.common.ads.provider.callback.AdProviderListener;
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

        AdProvider adProvider = owner;
        // Once the request has timed out, the listener is not told about the close.
        if (adProvider.requestTimeout) {
            AppOpenAdProvider.LOG.debug("Request already timeout");
        } else {
            // When set, presenterCallback must be both an AdProviderListener and an
            // AdPresenterCallback.
            AdProviderListener adListener = adProvider.adProviderListener;
            if (adListener != null) {
                // The listener must be an AppOpenProviderListener, because it is cast to reach the
                // presenter info for logging; any other type would throw ClassCastException.
                AppOpenPresenter.LOG.debug(((AppOpenProviderListener) adListener).presenter.presenterInfo + " closed");
                adListener.onAdClosed();
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdmobAppOpenAdProvider.LOG.error("onAdFailedToShowFullScreenContent");

        AdProvider adProvider = owner;
        if (!adProvider.requestTimeout) {
            AdProviderListener adListener = adProvider.adProviderListener;
            if (adListener != null) {
                // A failed show is reported as a close, so the listener handles both cases alike;
                // the AdError is not passed on.
                adListener.onAdClosed();
            }
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The impression is reported when the content is actually shown, apart from the onAdShown
        // that showAd fires.
        owner.callback.onAdImpression();
    }
}
