/*
 * Task that ContainerAdPresenter.showAd hands to a native provider's show. When run, it decorates
 * the already-added view with the presenter's layout placement, reading that placement at run
 * time.
 */
package ad.presenter;

import android.content.Context;
import android.view.View;

public class ShowContainerRunnable implements Runnable {
    public final ContainerAdPresenter presenter;
    public final Context context;
    public final View adView;

    public ShowContainerRunnable(ContainerAdPresenter presenter, Context context, View adView) {
        this.presenter = presenter;
        this.context = context;
        this.adView = adView;
    }

    @Override
    public void run() {
        ContainerAdPresenter.getLayoutConfig(presenter).decorateView(context, adView);
    }

}
