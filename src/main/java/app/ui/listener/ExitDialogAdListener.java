/*
 * Fills the exit dialog's ad slot when its ad loads: the placeholder image is hidden, the
 * container shown and the ad drawn into it. An ad error is only logged and leaves the placeholder
 * in place.
 */
package app.ui.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.framework.common.ads.presenter.callback.AdListenerBase;

/**
 * Shows the exit dialog's ad once it loads, in place of the placeholder image.
 */
public class ExitDialogAdListener extends AdListenerBase {
    public final MainActivity activity;
    public final ImageView adBackground;
    public final LinearLayout adContainer;

    public ExitDialogAdListener(MainActivity activity, ImageView adBackground, LinearLayout adContainer) {
        this.activity = activity;
        this.adBackground = adBackground;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdLoaded(String adType) {
        // The activity may be closing, or the dialog's ad gone, by the time loading ends; then
        // nothing changes.
        if (activity.isFinishing() || MainActivity.getExitDialogAd(activity) == null) {
            return;
        }
        adBackground.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        // Only the native banner type gets a white backing in the container.
        if ("NativeBanner".equals(adType)) {
            adContainer.setBackgroundColor(Color.WHITE);
        }
        MainActivity.getExitDialogAd(activity).showAd(activity, adContainer);
    }

    @Override
    public void onAdError() {
        MainActivity.logger2.warn("Exit dialog ad error");
    }
}
