package app.ui.listener;

import android.view.ScaleGestureDetector;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.SeedInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import java.util.List;

import app.challenge.net.StatsTracker;
import app.core.MainPrefs;
import app.core.helper.AppUtils;

/**
 * Taps on the picture: a tap on an area of the selected color fills it, in bucket mode a tap
 * pours the bucket, and a long press selects the color of the area under the finger.
 */
public class ColorFillTouchListener implements ZoomImageView.ZoomTouchCallback {
    public final ColorFillActivity activity;
    /**
     * Hit radius in picture pixels at zoom 1; it shrinks as the user zooms in.
     */
    public final long maxRadius;
    /**
     * Share of the picture (0..1) painted after which the tip ball is offered.
     */
    public final float rewardAdTriggerPercent;

    public ColorFillTouchListener(ColorFillActivity activity, long maxRadius, float rewardAdTriggerPercent) {
        this.activity = activity;
        this.maxRadius = maxRadius;
        this.rewardAdTriggerPercent = rewardAdTriggerPercent;
    }

    @Override
    public void onImageSingleTapUp(float x, float y) {
        ZoomImageView view = ColorFillActivity.getZoomImageViewOf(activity);
        ColorFillIndex index = ColorFillActivity.getCurrentColorFillIndexOf(activity);
        if (view == null || index == null || ColorFillActivity.getDrawnAreasOf(activity) == null) {
            return;
        }
        if (ColorFillActivity.isBucketModeOf(activity)) {
            ColorFillActivity.setBucketModeOf(activity, false);
            ColorFillActivity.playBucketFill(activity);
            return;
        }
        // Taps come in view pixels; the area paths are in picture pixels.
        int changeX = (int) (x * ColorFillActivity.getPixelScaleOf(activity));
        int changeY = (int) (y * ColorFillActivity.getPixelScaleOf(activity));
        List<Area> areaList = index.getAreaList();
        float hitRange = maxRadius / view.getCurrentScaleFactor();
        for (Area area : areaList) {
            if (ColorFillActivity.isTouchInAreaOf(activity, changeX, changeY, hitRange, area.getPath())
                    || MainPrefs.isColorFillIgnoreArea(activity)) {
                SeedInfo seedInfo = AppUtils.parseSeedInfo(area.getId());
                if (seedInfo == null) {
                    return;
                }
                StatsTracker.getInstance().addPoint(seedInfo.getX(), seedInfo.getY());
                view.fillArea(area, index.getColor());
                ColorFillActivity.getDrawnAreasOf(activity).add(area);
                areaList.remove(area);
                ColorFillActivity.setTapCountOf(activity, ColorFillActivity.getTapCountOf(activity) + 1);
                ColorFillActivity.saveDrawProgress(activity, index.getColor());
                if (areaList.isEmpty()) {
                    ColorFillActivity.onIndexFilledOf(activity);
                }
                offerTipBall();
                return;
            }
        }
        // A miss may zoom to the area under the finger once, as a hint.
        ColorFillActivity.showHintAreaIfNeeded(activity, changeX, changeY);
    }

    /**
     * Once the painted share passes the trigger, the tip ball is offered if a video is ready.
     */
    private void offerTipBall() {
        int total = ColorFillActivity.getTotalSeedCountOf(activity);
        if (total > 0 && ColorFillActivity.getDrawnAreasOf(activity).size() >= total * rewardAdTriggerPercent
                && activity.isRewardAdReady()) {
            ColorFillActivity.showTipBallOf(activity);
        }
    }

    @Override
    public void onLongPress(float x, float y) {
        if (ColorFillActivity.getCurrentColorFillDataOf(activity) == null) {
            return;
        }
        int changeX = (int) (x * ColorFillActivity.getPixelScaleOf(activity));
        int changeY = (int) (y * ColorFillActivity.getPixelScaleOf(activity));
        List<ColorFillIndex> indexList = ColorFillActivity.getCurrentColorFillDataOf(activity).getColorIndexItemList();
        for (int i = 0; i < indexList.size(); i++) {
            for (Area area : indexList.get(i).getAreaList()) {
                if (ColorFillActivity.isTouchInAreaOf(activity, changeX, changeY, 3.0F, area.getPath())) {
                    ColorFillActivity.getColorIndexAdapterOf(activity).selectedPosition = i;
                    ColorFillActivity.getColorIndexAdapterOf(activity).notifyDataSetChanged();
                    ColorFillActivity.getColorRecyclerViewOf(activity).smoothScrollToPosition(i);
                    ColorFillActivity.setCurrentColorFillIndexOf(activity, indexList.get(i));
                    ColorFillActivity.getZoomImageViewOf(activity).setActiveAreas(indexList.get(i).getAreaList());
                    return;
                }
            }
        }
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        ColorFillActivity.showZoomGuideOf(activity, false);
    }

    @Override
    public void onScaleEnd(boolean scaleEnd) {
    }
}
