package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.SeedInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;

import app.core.helper.AppUtils;
import app.challenge.net.StatsTracker;

import java.util.List;

public class ColorFillPaintRunnable implements Runnable {
    public final ColorFillActivity activity;
    public final Area area;
    public final int color;
    public final int index;
    public final List areaList;

    public ColorFillPaintRunnable(ColorFillActivity activity, Area area, int color, int index, List areaList) {
        this.activity = activity;
        this.area = area;
        this.color = color;
        this.index = index;
        this.areaList = areaList;
    }

    /**
     * One runnable per area, where index is its position in areaList.
     */
    @Override
    public void run() {
        // The seed coordinates come from the area id and are recorded before the area is painted.
        SeedInfo seedInfo = AppUtils.parseSeedInfo(area.getId());
        if (seedInfo != null) {
            StatsTracker.getInstance().addPoint(seedInfo.getX(), seedInfo.getY());
        }
        ColorFillActivity.getZoomImageViewOf(activity).fillArea(area, color);
        ColorFillActivity.getDrawnAreasOf(activity).add(area);

        // Only the runnable with the last index finishes the bucket. With 5 areas, index 4 does
        // it.
        if (index == areaList.size() - 1) {
            ColorFillActivity.saveDrawProgress(activity, color);
            ColorFillActivity.onIndexFilledOf(activity);

            // Enable paint bucket
            ColorFillActivity.setBucketModeOf(activity, false);
            ColorFillActivity.getPaintBucketButtonOf(activity).setEnabled(true);
            ColorFillActivity.getZoomImageViewOf(activity).setZoomImageViewFixed(false);
            ColorFillActivity.getBucketHintLayoutOf(activity).setVisibility(View.GONE);
            ColorFillActivity.getPropHintLayoutOf(activity).setVisibility(View.GONE);
            // Refreshed after the button and view are unlocked.
            ColorFillActivity.decrementPaintBucketCountOf(activity);

            // Track paint bucket usage
            GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, "paint_bucket", 1F, "Consume", "Coloring");
            // One bucket is consumed per bucket use, not per filled area.
            UserAssetsManager.UserAssetsManagerHolder.INSTANCE.reducePropsCountWithCommit(activity, "paint_bucket", 1);

            // Update UI
            ColorFillActivity.getPaintBucketCountTextOf(activity).setText(ColorFillActivity.getPaintBucketCountOf(activity) > 0 ? UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(activity, "paint_bucket") : "AD");
        }
    }
}
