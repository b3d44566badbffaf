/*
 * Loads and shows app-open ads through providers of type AppOpenAdProvider; any other provider
 * type is refused at load and at show. Each time a provider is accepted, a fresh
 * AppOpenProviderListener is attached to it, which routes its events back to the presenter's
 * PresenterListener.
 */
package ad.presenter;

import android.content.Context;
import android.view.ViewGroup;

import app.core2.Logger;
import app.ad.splash.AdRules;
import ad.entity.AdPresenterEntity;
import app.framework.common.ads.presenter.callback.AdListenerBase;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.AppOpenAdProvider;
import app.framework.common.ads.provider.callback.AdProviderListener;

public class AppOpenPresenter extends LoadAndShowPresenter<AdListenerBase> {
    public static final Logger LOG4 = Logger.getLogger("AppOpenAdPresenter");
    public AdProviderListener providerListener;
    /** Where a splash shows the ad, and how long it may stay up, in ms. */
    public ViewGroup container;
    public long maxDuration;

    public AppOpenPresenter(Context context, AdPresenterEntity presenterInfo, AdProvider[] adProviders) {
        super(context, presenterInfo, adProviders);
    }

    @Override
    public boolean canLoadProvider(AdProvider adProvider) {
        // Rejecting here lets AdPresenter.loadProvider move to the next provider, or fail in
        // one-provider mode.
        if (adProvider instanceof AppOpenAdProvider == false) {
            LOG4.error("Unrecognized adProvider, adProvider: " + adProvider);
            return false;
        }

        providerListener = new AppOpenProviderListener(this);
        ((AppOpenAdProvider) adProvider).setListener(providerListener);
        return true;
    }

    @Override
    public boolean isRecognizedProvider(AdProvider adProvider) {
        return adProvider instanceof AppOpenAdProvider;
    }

    @Override
    public void destroy(Context context) {
        // The provider listener reference is dropped before the base class destroys the providers
        // and clears listener.
        providerListener = null;
        super.destroy(context);
    }

    @Override
    public void showWithProvider(Context context, AdProvider adProvider) {
        // Show rules are checked again here, so a call that skips LoadAndShowPresenter.showAd
        // still honours them.
        if (true != AdRules.canShow(presenterInfo)) {
            return;
        }
        if (adProvider instanceof AppOpenAdProvider == false) {
            LOG4.error("Unrecognized adProvider, adProvider: " + adProvider);
            return;
        }

        ((AppOpenAdProvider) adProvider).showAd(context);
    }
}
