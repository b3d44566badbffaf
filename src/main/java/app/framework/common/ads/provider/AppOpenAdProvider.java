package app.framework.common.ads.provider;

import android.content.Context;

import ad.entity.ProviderInfo;

/** A full screen ad shown when the app comes to the front. */
public abstract class AppOpenAdProvider extends AdProvider implements LoadableAdProvider {
    public AppOpenAdProvider(Context context, ProviderInfo adProviderEntity) {
        super(context, adProviderEntity);
    }
}
