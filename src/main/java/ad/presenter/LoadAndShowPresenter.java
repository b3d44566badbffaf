/*
 * Base for formats that load an ad first and show it later. Loading hands the recognised provider
 * its listener and starts its load. Showing requires a live presenter, show rules that allow it
 * and a recognised loaded provider, then records the show with the callback and AdConfigManager.
 * Subclasses decide which provider types they recognise and how a provider is shown.
 */
package ad.presenter;

import android.content.Context;

import app.core2.Logger;
import app.ad.splash.AdRules;
import app.framework.common.ads.config.AdConfigManager;
import ad.entity.AdPresenterEntity;
import ad.entity.AdStatus;
import app.framework.common.ads.presenter.callback.PresenterEvents;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.LoadableAdProvider;

public abstract class LoadAndShowPresenter<PresenterCallback extends PresenterEvents> extends AdPresenter<PresenterCallback> {
    public static final Logger LOG3 = Logger.getLogger(Logger.formatTag(""));

    public LoadAndShowPresenter(Context context, AdPresenterEntity presenterInfo, AdProvider[] adProviders) {
        super(context, presenterInfo, adProviders);
    }

    @Override
    public void loadWithProvider(Context context, AdProvider adProvider) {
        // A destroyed presenter stops here without any failure callback.
        if (destroyed) {
            LOG3.warn("Presenter is destroyed, cancel loadAd");
            return;
        }

        // A null or unrecognised provider is rejected through the listener, which moves to the
        // next provider or fails in one-provider mode.
        if (adProvider == null || !isRecognizedProvider(adProvider)) {
            LOG3.error("adsProvider is not valid: " + adProvider);
            if (listener != null) {
                ((PresenterListener) listener).notifyRejected();
            }
            return;
        }

        // The result is ignored; the call re-registers a fresh provider listener before the load
        // starts, after AdPresenter.loadProvider already did so.
        canLoadProvider(adProvider);

        adProvider.loadAd(context);
    }

    public AdStatus showAd(Context context) {
        LOG3.debug("showAd");
        AdStatus adStatus = new AdStatus();

        if (destroyed) {
            LOG3.warn("Presenter is destroyed, cancel show Ad");
            return adStatus;
        }

        if (true != AdRules.canShow(presenterInfo)) {
            LOG3.warn("Shouldn't show, cancel show Ad");
            return adStatus;
        }

        AdProvider adProvider = getLoadedProvider();
        // getLoadedProvider returns null when nothing is loaded; the instanceof checks in the
        // subclasses treat null as unrecognised, so nothing is shown.
        if (!isRecognizedProvider(adProvider)) {
            LOG3.error("adProvider is not LoadAndShowAdProvider, cancel show ad");
            return adStatus;
        }

        // Show Ad with the provider
        showWithProvider(context, adProvider);

        if (listener != null) {
            ((PresenterListener) listener).notifyShown();
        }

        // After the show request, the vendor is counted, then per-provider and per-presenter times
        // are saved, each with its own currentTimeMillis reading.
        AdConfigManager.getInstance().onProviderShown(adProvider.adProviderEntity.vendor);
        AdConfigManager.getInstance().saveProviderShowTime(presenterInfo, adProvider.adProviderEntity, System.currentTimeMillis());
        AdConfigManager.getInstance().savePresenterShowTime(presenterInfo, System.currentTimeMillis());
        // success is set only on this path; every early return gives back the AdStatus as
        // constructed.
        adStatus.success = true;

        return adStatus;
    }

    public abstract void showWithProvider(Context context, AdProvider adProvider);

    @Override
    public boolean isLoaded() {
        // Both conditions must hold: the presenter's loaded flag via getLoadedProvider and the
        // provider's own isLoaded. Recognised providers are cast to LoadableAdProvider.
        AdProvider adProvider = getLoadedProvider();
        if (adProvider == null) {
            LOG3.debug("No Loaded Provider，isLoaded return false");
            return false;
        }

        if (!isRecognizedProvider(adProvider)) {
            LOG3.error("Unrecognized adProvider，isLoaded return false. AdProvider: " + adProvider);
            return false;
        }

        LoadableAdProvider loadableProvider = (LoadableAdProvider) adProvider;
        return loadableProvider.isLoaded();
    }

    public abstract boolean isRecognizedProvider(AdProvider adProvider);
}
