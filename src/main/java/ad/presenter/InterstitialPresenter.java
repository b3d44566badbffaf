/*
 * Loads and shows interstitial ads through providers extending BaseInterstitialAdProvider, using
 * isRecognizedProvider as the single type test for both loading and showing. Each accepted
 * provider gets a fresh InterstitialProviderListener that routes its events to the presenter's
 * PresenterListener.
 */
package ad.presenter;

import android.content.Context;

import app.core2.Logger;
import app.ad.splash.AdRules;
import app.framework.common.ads.config.AdDebugSettings;
import ad.entity.AdPresenterEntity;
import app.framework.common.ads.presenter.callback.PresenterEvents;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.BaseInterstitialAdProvider;
import app.framework.common.ads.provider.callback.AdProviderListener;

public class InterstitialPresenter extends LoadAndShowPresenter<PresenterEvents> {
    public static final Logger LOG5 = Logger.getLogger(Logger.formatTag(""));
    public AdProviderListener providerListener;

    public InterstitialPresenter(Context context, AdPresenterEntity presenterInfo, AdProvider[] adProviders) {
        super(context, presenterInfo, adProviders);
    }

    @Override
    public boolean canLoadProvider(AdProvider adProvider) {
        // An unrecognised provider, including null, is refused, so AdPresenter.loadProvider skips
        // to the next one or fails in one-provider mode.
        if (!isRecognizedProvider(adProvider)) {
            LOG5.error("Unrecognized adProvider, adProvider: " + adProvider);
            return false;
        }

        providerListener = new InterstitialProviderListener(this);
        ((BaseInterstitialAdProvider) adProvider).setListener(providerListener);
        return true;
    }

    @Override
    public boolean isRecognizedProvider(AdProvider adProvider) {
        return adProvider instanceof BaseInterstitialAdProvider;
    }

    @Override
    public void destroy(Context context) {
        // Cleared before the base class destroys the providers.
        providerListener = null;
        super.destroy(context);
    }

    @Override
    public void showWithProvider(Context context, AdProvider adProvider) {
        if (true != AdRules.canShow(presenterInfo)) {
            return;
        }
        if (!isRecognizedProvider(adProvider)) {
            LOG5.error("Unrecognized adProvider, adProvider: " + adProvider);
            return;
        }

        ((BaseInterstitialAdProvider)adProvider).showAd(context);

        // The time is stored right after showAd is called, under a key separate from the
        // presenter-wide show time.
        AdDebugSettings.putLong(context, "interstitial_ad_last_show_time", System.currentTimeMillis());
    }
}
