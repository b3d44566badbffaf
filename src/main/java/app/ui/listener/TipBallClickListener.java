/*
 * Handles a tap on the tip ball by logging it and stopping the ball's animation and queued message
 * 2. It hides the layout if it is shown, marks a tip reward as pending and requests a rewarded ad.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.core2.analytics.Analytics;

public class TipBallClickListener implements View.OnClickListener {
    public final ColorFillActivity activity;

    public TipBallClickListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().logEvent("click_tip_ball", null);
        ColorFillActivity.stopTipBallAnimationOf(activity);
        if (ColorFillActivity.getActivityHandlerOf(activity) != null) {
            ColorFillActivity.getActivityHandlerOf(activity).removeMessages(2);
        }
        // The layout is hidden only when the activity's flag says the ball is currently shown.
        if (activity.tipBallShown) {
            ColorFillActivity.getTipBallLayoutOf(activity).setVisibility(View.GONE);
        }
        // The pending flag is set before the ad request.
        ColorFillActivity.setTipBallRewardPendingOf(activity,true);
        Analytics.getInstance().logEvent("show_ads_tip_ball", null);
        activity.requestRewardAd("tip_ball");
    }
}
