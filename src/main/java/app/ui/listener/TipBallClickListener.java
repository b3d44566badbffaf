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
        ColorFillActivity.resetHintTimer(activity);
        if (ColorFillActivity.getHandler(activity) != null) {
            ColorFillActivity.getHandler(activity).removeMessages(2);
        }
        if (ColorFillActivity.isTipBallShown(activity)) {
            ColorFillActivity.getTipLayout(activity).setVisibility(View.GONE);
        }
        ColorFillActivity.setTipBallActive(activity,true);
        Analytics.getInstance().logEvent("show_ads_tip_ball", null);
        activity.showRewardAd("tip_ball");
    }
}
