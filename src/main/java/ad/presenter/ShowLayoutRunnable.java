/*
 * Decorates the ad view of MixInterstitialPresenter with its layout placement when run. Both are
 * read at run time, and it does nothing if either is null, as happens once destroy has cleared the
 * view.
 */
package ad.presenter;

import android.content.Context;

public class ShowLayoutRunnable implements Runnable {
    public final MixInterstitialPresenter presenter;
    public final Context context;

    public ShowLayoutRunnable(MixInterstitialPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void run() {
        if (MixInterstitialPresenter.getLayoutConfig(presenter) != null && MixInterstitialPresenter.getAdView(presenter) != null) {
            MixInterstitialPresenter.getLayoutConfig(presenter).decorateView(context, presenter.adView);
        }
    }

}
