/*
 * Ad callback for the main screen's banner. Errors are only logged. When an ad loads, the activity
 * is still running and it holds a color-result ad, the placeholder image is swapped for the layout
 * and the ad is rendered into it.
 */
package app.ui.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.framework.common.ads.presenter.callback.AdListenerBase;
import com.rennonix.paintist.main.ui.activity.MainActivity;

public class MainBannerAdListener extends AdListenerBase {
    public final MainActivity activity;
    public final ImageView bannerView;
    public final LinearLayout bannerLayout;


    public MainBannerAdListener(MainActivity activity, ImageView bannerView, LinearLayout bannerLayout) {
        this.activity = activity;
        this.bannerView = bannerView;
        this.bannerLayout = bannerLayout;
    }

    @Override
    public void onAdError() {
        MainActivity.logger2.warn("onAdError");
    }

    @Override
    public void onAdLoaded(String adType) {
        // A finishing activity or a missing ad object ends the callback before any view is
        // touched.
        if (activity.isFinishing()) {
            return;
        }
        if (MainActivity.getColorResultAd(activity) == null) {
            return;
        }

        bannerView.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.VISIBLE);

        // Only the "NativeBanner" type gets a white background; other types keep the layout's
        // existing background.
        if ("NativeBanner".equals(adType)) {
            bannerLayout.setBackgroundColor(Color.WHITE);
        }

        MainActivity.getColorResultAd(activity).showAd(activity, bannerLayout);

    }

}
