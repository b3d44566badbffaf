/*
 * Unlock dialog callback that logs the click and calls watchRewardVideo with the unlock_list
 * location, which shows the video or requests it.
 */
package app.ads.ui;

import app.core2.analytics.Analytics;
import app.ui.dialog.UnlockVideoDialog;

public class UnlockArtCallback implements UnlockVideoDialog.UnlockCallback {
    public final RewardedColorFillActivity activity;

    public UnlockArtCallback(RewardedColorFillActivity activity) {
        this.activity = activity;
    }

    public void onUnlockClick() {
        Analytics.getInstance().trackEvent("unlock_click_video", null);
        activity.watchRewardVideo("unlock_list");
    }
}
