/*
 * Holds the presenter and context for a banner provider that reports needsContainerCallback.
 * loadWithProvider creates a new one on each such load.
 */
package ad.presenter;

import android.content.Context;

import app.framework.common.ads.provider.BaseAdProvider;

public class ContainerProviderListener implements BaseAdProvider.ContainerCallback {
    public final ContainerAdPresenter presenter;
    public final Context context;

    public ContainerProviderListener(ContainerAdPresenter presenter, Context aContext) {
        this.presenter = presenter;
        context = aContext;
    }
}
