package app.ad.splash;

import android.content.Context;
import android.util.Pair;

import ad.entity.AdPresenterEntity;
import app.common.core.ads.placement.SimpleAdPlacement;
import app.common.core.ads.placement.TemplateAdPlacement;
import ad.presenter.AppOpenAdProvider;
import ad.presenter.AppOpenPresenter;
import ad.presenter.ContainerAdPresenter;
import ad.presenter.InterstitialPresenter;
import ad.presenter.MixInterstitialPresenter;
import ad.presenter.RewardedAdManager;
import app.lib.common.ad.provider.AdProvider;

public abstract class AdProviderCreator {
    public abstract TemplateAdPlacement createAdLoader(Context context, String vendor);

    public AppOpenPresenter createInterstitialAdProvider(Context context, AdPresenterEntity adPresenterEntity, AdProvider[] providers) {
        return new AppOpenPresenter(context,adPresenterEntity,providers);
    }

    public InterstitialPresenter createNativeAdProvider(Context context, AdPresenterEntity adPresenterEntity,
                                                        AdProvider[] providers) {
        return new MixInterstitialPresenter(context, adPresenterEntity, providers);
    }

    public ContainerAdPresenter createSplashAdProvider(Context context, AdPresenterEntity adPresenterEntity, AdProvider[] providers) {
        Pair<TemplateAdPlacement, SimpleAdPlacement> placementPair =
            AdPlacementFactory.getInstance().createPlacement(context, adPresenterEntity);

        return new ContainerAdPresenter(context, adPresenterEntity, providers, placementPair.first, placementPair.second);
    }

    public RewardedAdManager createBannerAdProvider(Context context, AdPresenterEntity adPresenterEntity, AdProvider[] providers) {
        return new RewardedAdManager(context, adPresenterEntity, providers);
    }

    public AppOpenAdProvider createAppOpenAdProvider(Context context, AdPresenterEntity adPresenterEntity, AdProvider[] providers) {
        return new AppOpenAdProvider(context.getApplicationContext(), adPresenterEntity, providers);
    }
}
