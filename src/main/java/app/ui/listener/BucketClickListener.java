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
        if (ColorFillActivity.getBucketButton(activity) != null) {
            Analytics.getInstance().logEvent("click_bucket_btn", null);
            DailyPictureApi.getInstance(activity.getContext()).api.postPaintToolUsage(ColorFillActivity.getColorFillData(activity).getId(), "bucket",ColorFillActivity.getBucketCount(activity), TextUtils.isEmpty(ColorFillActivity.getPictureTitle(activity)) ? "unknown" : ColorFillActivity.getPictureTitle(activity));
            int leftBucketCount = ColorFillActivity.getBucketCount(activity);
            if (leftBucketCount == 0) {
                ColorFillActivity.setBucketUsed(activity,true);
                ColorFillActivity.resetHintTimer(activity);
                if (ColorFillActivity.getHandler(activity) != null) {
                    ColorFillActivity.getHandler(activity).removeMessages(2);
                }
                ColorFillActivity.getTipLayout(activity).setVisibility(View.GONE);
                ColorFillActivity.getProgressBar(activity).setProgress(0);
                Analytics.getInstance().logEvent("show_ads_bucket", null);
                activity.showRewardAd("bucket");
            } else if (leftBucketCount > 0) {
                ColorFillActivity.useBucket(activity);
            }
        }
    }
}
