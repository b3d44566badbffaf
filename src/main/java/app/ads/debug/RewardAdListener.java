/*
 * Turns the test rewarded ad's load, error, reward and close callbacks into short toasts on the
 * developer screen.
 */
package app.ads.debug;

import android.widget.Toast;

import com.rennonix.paintist.ads.ui.activity.AdsDeveloperActivity;

import app.framework.common.ads.presenter.callback.AdListenerBase;

/** Tells with a toast how the developer screen's test rewarded ad goes. */
public class RewardAdListener extends AdListenerBase {
    public final AdsDeveloperActivity activity;

    public RewardAdListener(AdsDeveloperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(String adProviderName) {
        // The name passed in tells which provider of the flow filled the ad.
        Toast.makeText(activity, "Reward ad loaded: " + adProviderName, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdError() {
        // The error callback carries no provider name, so this toast cannot tell which provider
        // failed.
        Toast.makeText(activity, "Failed to load reward ad", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewarded() {
        Toast.makeText(activity, "Rewarded!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdClosed() {
        Toast.makeText(activity, "Reward ad closed", Toast.LENGTH_SHORT).show();
    }
}
