/*
 * Handles the hint button on the coloring screen. It either spends one tip to reveal a hint area
 * or, when no tips are left, hides the tip ball and requests a rewarded ad. The tip count,
 * handler, views and reward ad all belong to ColorFillActivity and are reached through its static
 * accessors. The stored count is kept in step through UserAssetsManager.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.view.View;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;

import app.core.MainPrefs;
import app.picture.server.DailyPictureApi;
import app.core2.analytics.Analytics;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 提示按钮点击监听器。
 */
public class ColorFillTipClickListener implements View.OnClickListener {

    public final ColorFillActivity activity;

    public ColorFillTipClickListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The bucket overlay is hidden before any branch runs, including the debug shortcut.
        ColorFillActivity.hideBucketOverlayOf(activity);
        // With the debug no-tip-ads preference on, a hint is shown without spending a tip, logging
        // an event or requesting an ad.
        if (MainPrefs.isDebugNoTipAdsEnabled(ColorFillActivity.getContextOf(activity))) {
            activity.showHintArea();
            return;
        }
        Analytics.getInstance().logEvent("click_tips_btn", null);
        // An empty open-from source is reported as "unknown".
        String analyticsPictureName = TextUtils.isEmpty(ColorFillActivity.getOpenFromSourceOf(activity)) ? "unknown" : ColorFillActivity.getOpenFromSourceOf(activity);
        // The usage report carries the tip count from before this click is handled.
        DailyPictureApi.getInstance(activity.getContext()).api.postPaintToolUsage(
                ColorFillActivity.getColorFillInfoOf(activity).getId(), "hint", ColorFillActivity.getTipCountOf(activity), analyticsPictureName);
        // A zero or negative count takes the ad path. The tip ball animation and pending handler
        // messages with what 2 are stopped, the ball is hidden and the reward progress is reset
        // before the ad request.
        if (ColorFillActivity.getTipCountOf(activity) <= 0) {
            ColorFillActivity.stopTipBallAnimationOf(activity);
            if (ColorFillActivity.getActivityHandlerOf(activity) != null) {
                ColorFillActivity.getActivityHandlerOf(activity).removeMessages(2);
            }
            ColorFillActivity.getTipBallLayoutOf(activity).setVisibility(View.GONE);
            ColorFillActivity.getRewardAdViewOf(activity).setProgress(0);
            Analytics.getInstance().logEvent("show_ads_tip_btn", null);
            activity.requestRewardAd("tip_btn");
        } else {
            // showHintArea reports whether a hint was actually shown. A tip is spent only then, so
            // a failed reveal costs nothing.
            if (activity.showHintArea()) {
                ColorFillActivity.decrementTipCountOf(activity);
                GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, "tip", 1, "Consume", "Coloring");
                UserAssetsManager.UserAssetsManagerHolder.INSTANCE.reducePropsCountWithCommit(activity, "tip", 1);
                // The label shows the formatted stored count, or "AD" once the local count reaches
                // 0. For example, 1 tip drops to 0 and the label reads "AD", so the next click
                // takes the ad path. The tag holds the raw stored count.
                ColorFillActivity.getTipTextViewOf(activity).setText(ColorFillActivity.getTipCountOf(activity) > 0 ? UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(activity, "tip") : "AD");
                ColorFillActivity.getTipTextViewOf(activity).setTag(R.id.a0u, UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(activity, "tip"));
            } else {
                ColorFillActivity.onTipFailed(activity);
            }
        }
    }
}
