/*
 * Builds the presenter for an ad entity from its ad type and the providers already created for it.
 * createPresenter switches on the entity's adType and delegates to one overridable factory method
 * per case. Subclasses must supply createAdLoader. The container presenter also takes a pair of
 * placements obtained from FeatureToggles.
 */
package app.ad.splash;

import android.content.Context;
import android.util.Pair;

import ad.entity.AdPresenterEntity;
import app.common.core.ads.placement.SimpleAdPlacement;
import app.common.core.ads.placement.TemplateAdPlacement;
import ad.presenter.AdPresenter;
import ad.presenter.AppOpenPresenter;
import ad.presenter.ContainerAdPresenter;
import ad.presenter.InterstitialPresenter;
import ad.presenter.MixInterstitialPresenter;
import ad.presenter.RewardedAdManager;
import app.framework.common.ads.provider.AdProvider;

public abstract class AdProviderCreator {
    /** The presenter for the entity's ad type. */
    public AdPresenter createPresenter(Context context, AdPresenterEntity adPresenterEntity, AdProvider[] providers) {
        // Interstitial gets a MixInterstitialPresenter and RewardedVideo a RewardedAdManager.
        // Splash and AppOpen both get an AppOpenPresenter, and any other type gets a
        // ContainerAdPresenter.
        switch (adPresenterEntity.adType) {
            case Interstitial:
                return createNativeAdProvider(context, adPresenterEntity, providers);
            case RewardedVideo:
                return createBannerAdProvider(context, adPresenterEntity, providers);
            case Splash:
                return createInterstitialAdProvider(context, adPresenterEntity, providers);
            case AppOpen:
                return createAppOpenAdProvider(context, adPresenterEntity, providers);
            default:
                return createSplashAdProvider(context, adPresenterEntity, providers);
        }
    }

    public abstract TemplateAdPlacement createAdLoader(Context context, String vendor);

    /**
     * Passes the given context unchanged, whereas createAppOpenAdProvider switches to the
     * application context.
     */
    public AppOpenPresenter createInterstitialAdProvider(Context context, AdPresenterEntity adPresenterEntity, AdProvider[] providers) {
        return new AppOpenPresenter(context,adPresenterEntity,providers);
    }

    public InterstitialPresenter createNativeAdProvider(Context context, AdPresenterEntity adPresenterEntity,
                                                        AdProvider[] providers) {
        return new MixInterstitialPresenter(context, adPresenterEntity, providers);
    }

    /**
     * FeatureToggles supplies the TemplateAdPlacement as first and the SimpleAdPlacement as
     * second, and both go to the container presenter.
     */
    public ContainerAdPresenter createSplashAdProvider(Context context, AdPresenterEntity adPresenterEntity, AdProvider[] providers) {
        Pair<TemplateAdPlacement, SimpleAdPlacement> placementPair =
            FeatureToggles.getInstance().createPlacements(context, adPresenterEntity);

        return new ContainerAdPresenter(context, adPresenterEntity, providers, placementPair.first, placementPair.second);
    }

    public RewardedAdManager createBannerAdProvider(Context context, AdPresenterEntity adPresenterEntity, AdProvider[] providers) {
        return new RewardedAdManager(context, adPresenterEntity, providers);
    }

    public AppOpenPresenter createAppOpenAdProvider(Context context, AdPresenterEntity adPresenterEntity, AdProvider[] providers) {
        // The application context keeps this presenter from holding on to an Activity context.
        return new AppOpenPresenter(context.getApplicationContext(), adPresenterEntity, providers);
    }
}
