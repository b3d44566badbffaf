/*
 * Handles taps on the paint bucket button. It logs the tap and reports tool usage with the picture
 * id, current bucket count and open source. It then requests a rewarded ad when no buckets are
 * left, or shows the bucket overlay when some remain.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.picture.server.DailyPictureApi;
import app.core2.analytics.Analytics;

public class BucketClickListener implements View.OnClickListener {
    public final ColorFillActivity activity;

    public BucketClickListener(ColorFillActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (ColorFillActivity.getPaintBucketButtonOf(activity) != null) {
            Analytics.getInstance().logEvent("click_bucket_btn", null);
            // A null or empty open source is reported as unknown.
            DailyPictureApi.getInstance(activity.getContext()).api.postPaintToolUsage(ColorFillActivity.getColorFillDataOf(activity).getId(), "bucket",ColorFillActivity.getPaintBucketCountOf(activity), TextUtils.isEmpty(ColorFillActivity.getOpenFromSourceOf(activity)) ? "unknown" : ColorFillActivity.getOpenFromSourceOf(activity));
            int leftBucketCount = ColorFillActivity.getPaintBucketCountOf(activity);
            // A negative count takes neither branch, so only the analytics event and usage report
            // happen.
            if (leftBucketCount == 0) {
                // Marks the bucket reward as pending before the ad is requested. The tip ball is
                // stopped, its queued message 2 dropped and its layout hidden first.
                ColorFillActivity.setBucketRewardPendingOf(activity,true);
                ColorFillActivity.stopTipBallAnimationOf(activity);
                if (ColorFillActivity.getActivityHandlerOf(activity) != null) {
                    ColorFillActivity.getActivityHandlerOf(activity).removeMessages(2);
                }
                ColorFillActivity.getTipBallLayoutOf(activity).setVisibility(View.GONE);
                ColorFillActivity.getRewardAdViewOf(activity).setProgress(0);
                Analytics.getInstance().logEvent("show_ads_bucket", null);
                activity.requestRewardAd("bucket");
            } else if (leftBucketCount > 0) {
                ColorFillActivity.showBucketOverlayOf(activity);
            }
        }
    }
}
