package app.framework.common.ads.provider;

import android.content.Context;

import ad.entity.ProviderInfo;

/** An interstitial: loaded, then shown over the app until the user closes it. */
public abstract class BaseInterstitialAdProvider extends AdProvider implements LoadableAdProvider {
    public BaseInterstitialAdProvider(Context context, ProviderInfo adProviderEntity) {
        super(context, adProviderEntity);
    }
}
