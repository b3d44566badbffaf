/*
 * Makes one vendor's ad providers, one for each provider entry in a presenter's flow.
 */
package app.ad.splash;

import android.content.Context;

import ad.entity.AdPresenterEntity;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.AdProvider;

/** Makes the providers of one ad vendor. */
public interface AdProviderFactory {
    boolean isInitialized();

    /**
     * FeatureToggles skips a null result.
     */
    AdProvider createAdProvider(Context context, AdPresenterEntity adPresenterEntity, ProviderInfo providerInfo);
}
