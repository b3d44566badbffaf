/*
 * Responds to bottom banner ad events on the coloring screen, and errors are only logged. A loaded
 * ad makes the activity's bottom container visible and sizes its height by provider and a remote
 * config flag. The container is then handed to the activity's banner presenter to render the ad.
 */
package app.ui.listener;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import ad.presenter.ContainerAdPresenter;
import app.framework.common.ads.presenter.callback.AdListenerBase;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class BottomCardAdListener extends AdListenerBase {
    public final ColorFillActivity activity;

    public BottomCardAdListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdError() {
        ColorFillActivity.LOG.error("onAdError");
    }

    @Override
    public void onAdLoaded(String providerName) {
        // Both the container and the presenter must exist; if either is null, the loaded ad is
        // ignored and nothing is shown.
        if (ColorFillActivity.getBottomAdContainerOf(activity) != null && ColorFillActivity.getBottomBannerAdPresenterOf(activity) != null) {
            ColorFillActivity.getBottomAdContainerOf(activity).setVisibility(View.VISIBLE);
            int height;
            if ("Native".equals(providerName)) {
                ColorFillActivity.getBottomAdContainerOf(activity).setBackgroundColor(Color.WHITE);
                RemoteConfigBase config = RemoteConfigInitializer.getInstance();
                // For the Native provider, the remote flag picks dimension ko when true and kp
                // when false or unset; every other provider uses kp.
                height = activity.getResources().getDimensionPixelSize(config.getBoolean(config.createSimpleKey("app_IsPaintBottomBannerBigStyle"), false) ? R.dimen.ko : R.dimen.kp);
            } else {
                height = activity.getResources().getDimensionPixelSize(R.dimen.kp);
            }
            // The new height is written back through setLayoutParams so the container is laid out
            // again with it.
            ViewGroup.LayoutParams layoutParams = ColorFillActivity.getBottomAdContainerOf(activity).getLayoutParams();
            layoutParams.height = height;
            ColorFillActivity.getBottomAdContainerOf(activity).setLayoutParams(layoutParams);
            ColorFillActivity.LOG.debug("load ad in bottom card view");
            ((ContainerAdPresenter) ColorFillActivity.getBottomBannerAdPresenterOf(activity)).showAd(activity, ColorFillActivity.getBottomAdContainerOf(activity));
        }
    }
}
