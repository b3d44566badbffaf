/*
 * Touch callback for the novice-guide zoom view; it maps view coordinates into image space by
 * multiplying by the activity's max scale. A single tap fills the first area of the current color
 * that it hits and records its seed point. When that color has no areas left, the activity gets
 * its post-fill update. A long press outside the current color switches the selection to the color
 * that owns the pressed area.
 */
package app.ui.listener;

import android.view.ScaleGestureDetector;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.SeedInfo;
import com.rennonix.paintist.main.ui.activity.NoviceGuideActivity;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import app.base.text.util.StringUtils;
import app.core.MainPrefs;
import app.core.helper.AppUtils;
import app.challenge.net.StatsTracker;

import java.util.List;

public class NoviceGuideZoomListener implements ZoomImageView.ZoomTouchCallback {
    public final NoviceGuideActivity activity;
    /**
     * Used both as the duration of the debug animateTo call and as the numerator of the single-tap
     * hit tolerance.
     */
    public final long pressDuration;


    public NoviceGuideZoomListener(NoviceGuideActivity activity, long pressDuration) {
        this.activity = activity;
        this.pressDuration = pressDuration;
    }

    @Override
    public void onImageSingleTapUp(float x, float y) {
        if (NoviceGuideActivity.getZoomImageView(activity) == null) {
            return;
        }

        // For example, x=10.4 with a max scale of 2.0 gives changeX 20 after truncation.
        int changeX = (int) (x * NoviceGuideActivity.getMaxScale(activity));
        int changeY = (int) (y * NoviceGuideActivity.getMaxScale(activity));

        NoviceGuideActivity.LOG.info(StringUtils.newBuilder("onImageSingleTapUp: mScale ==> ")
                .append(NoviceGuideActivity.getMaxScale(activity))
                .toString());

        NoviceGuideActivity.LOG.info("onImageSingleTapUp: changeX ==> " + changeX);
        NoviceGuideActivity.LOG.info("onImageSingleTapUp: changeY ==> " + changeY);

        // The debug option animates the view toward the mapped point before hit testing; it does
        // not stop the fill below.
        if (MainPrefs.isDebugClickCircleEnabled(activity)) {
            NoviceGuideActivity.getZoomImageView(activity).animateTo(
                    changeX, changeY, pressDuration
            );
        }

        // Without a selected color there are no areas to test, so the tap ends here after logging.
        if (NoviceGuideActivity.getCurrentColorIndex(activity) == null) {
            return;
        }

        List<Area> areaList = NoviceGuideActivity.getCurrentColorIndex(activity).getAreaList();
        for (Area area: areaList) {
            // Tolerance shrinks as the user zooms in; for example, 30 divided by a scale factor of
            // 2.0 gives 15 image units.
            float hitRange = pressDuration / NoviceGuideActivity.getZoomImageView(activity).getCurrentScaleFactor();

            // With the ignore-area option set, the first remaining area matches whatever point was
            // tapped.
            if (NoviceGuideActivity.hitTest(activity, changeX, changeY, hitRange, area.getPath()) ||
                    MainPrefs.isColorFillIgnoreArea(activity)) {

                SeedInfo seedInfo = AppUtils.parseSeedInfo(area.getId());
                // An unparsable area id ends the tap without filling or removing the area.
                if (seedInfo == null) {
                    return;
                }

                int x0 = seedInfo.getX();
                int y0 = seedInfo.getY();
                StatsTracker.getInstance().addPoint(x0, y0);
                NoviceGuideActivity.getZoomImageView(activity).fillArea(area,
                        NoviceGuideActivity.getCurrentColorIndex(activity).getColor());
                // The method returns right after this removal, so iteration never continues over
                // the list it just changed.
                areaList.remove(area);

                // An empty list means every area of this color is filled, so the activity's
                // post-fill update runs.
                if (areaList.size() == 0) {
                    NoviceGuideActivity.updateAfterAreaFilled(activity);
                }
                return;
            }
        }

        NoviceGuideActivity.LOG.info("onImageSingleTapUp: ===> no match");

    }

    @Override
    public void onLongPress(float x, float y) {

        // The mapping is the same as for a tap, but the hit tests below use a fixed tolerance of 3
        // instead of the zoom-based one.
        int changeX = (int) (x * NoviceGuideActivity.getMaxScale(activity));
        int changeY = (int) (y * NoviceGuideActivity.getMaxScale(activity));

        // With no current color, the long press does nothing.
        if (NoviceGuideActivity.getCurrentColorIndex(activity) != null) {
            List<Area> areaList = NoviceGuideActivity.getCurrentColorIndex(activity).getAreaList();

            for (Area area: areaList) {
                // A long press inside an area of the already selected color leaves the selection
                // unchanged.
                if (NoviceGuideActivity.hitTest(activity, changeX, changeY, 3, area.getPath())) {
                    return;
                }
            }

            // There is no selected color area
            NoviceGuideActivity.LOG.warn("click area is not selected!");

            List<ColorFillIndex> indexItemList = NoviceGuideActivity.getColorFillData(activity).getColorIndexItemList();
            // Colors are scanned in list order and the first area hit wins. Its position i drives
            // the adapter selection, the current color, the active areas and the scroll.
            for (int i = 0; i < indexItemList.size(); i++) {

                final List<Area> areaList2 = indexItemList.get(i).getAreaList();
                for (Area area : areaList2) {
                    if (NoviceGuideActivity.hitTest(activity, changeX, changeY, 3.0F, area.getPath())) {
                        NoviceGuideActivity.LOG.info(StringUtils.newBuilder("find long press area ==> ")
                                .append(indexItemList.get(i).getIndex())
                                .toString());

                        // The vibrate-state option only adds the stats tracker call; the selection
                        // change below happens either way.
                        if (MainPrefs.isColorFillVibrateState(activity.getContext())) {
                            StatsTracker.getInstance().delayBriefly();
                        }

                        // All of the following updates use the same i, so the palette highlight
                        // and the active areas on the image match.
                        NoviceGuideActivity.getColorAdapter(activity).selectedPosition = i;
                        NoviceGuideActivity.setCurrentColorIndex(activity,
                                NoviceGuideActivity.getColorFillData(activity).getColorIndexItemList().get(i));
                        NoviceGuideActivity.getZoomImageView(activity).setActiveAreas(
                                NoviceGuideActivity.getCurrentColorIndex(activity).getAreaList());
                        NoviceGuideActivity.getColorAdapter(activity).notifyDataSetChanged();
                        NoviceGuideActivity.getRecyclerView(activity).smoothScrollToPosition(i);
                        return;
                    }
                }

            }

        }

    }

    @Override
    public void onScale(ScaleGestureDetector scaleGestureDetector) {

    }

    @Override
    public void onScaleEnd(boolean scaleEnd) {

    }

}
