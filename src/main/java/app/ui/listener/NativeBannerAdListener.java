/*
 * Shows a native banner in a given container once its ad loads. The placeholder image is hidden,
 * the container is made visible, and the presenter passed at construction renders the ad into it.
 * Errors are only logged.
 */
package app.ui.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import ad.presenter.ContainerAdPresenter;
import app.framework.common.ads.presenter.callback.AdListenerBase;

public class NativeBannerAdListener extends AdListenerBase {
    public final ColorFillActivity activity;
    public final ImageView placeholder;
    public final LinearLayout bannerContainer;
    public final ContainerAdPresenter adLoader;

    public NativeBannerAdListener(ColorFillActivity activity,ImageView placeholder,LinearLayout bannerContainer,ContainerAdPresenter adLoader) {
        this.activity = activity;
        this.placeholder = placeholder;
        this.bannerContainer = bannerContainer;
        this.adLoader = adLoader;
    }

    @Override
    public void onAdError() {
        ColorFillActivity.LOG.error("onAdError");
    }

    @Override
    public void onAdLoaded(String providerName) {
        // Skips all view work when the activity is already finishing.
        if(activity.isFinishing()) {
            return;
        }
        placeholder.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.VISIBLE);
        // Only the NativeBanner provider gets a white background; other providers keep the
        // container's existing background.
        if ("NativeBanner".equals(providerName)) {
            bannerContainer.setBackgroundColor(Color.WHITE);
        }
        adLoader.showAd(activity, bannerContainer);
    }
}
