/*
 * Runnable for one step of a multi-area fill. It fills a single area on the color-fill zoom view
 * and records the area's seed point with the stats tracker. When its index is the last position of
 * the given list, it also turns zooming and panning back on.
 */
package app.ui.listener;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.SeedInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.core.helper.AppUtils;
import app.challenge.net.StatsTracker;

import java.util.List;

public class ColorFillAreaRunnable implements Runnable {
    public final ColorFillActivity activity;
    public final Area area;
    public final int index;
    public final List list;


    public ColorFillAreaRunnable(ColorFillActivity activity, Area area, int index, List list) {
        this.activity = activity;
        this.area = area;
        this.index = index;
        this.list = list;
    }

    @Override
    public void run() {
        ColorFillActivity.getZoomImageViewOf(activity).fillArea(area);

        SeedInfo seedInfo = AppUtils.parseSeedInfo(area.getId());
        // An unparsable id skips recording the point.
        if (seedInfo != null) {
            int x = seedInfo.getX();
            int y = seedInfo.getY();
            StatsTracker.getInstance().addPoint(x, y);
        }

        // Only the runnable for the final index re-enables gestures; with three areas, only index
        // 2 does. The list size is read when the runnable runs, not when it is built.
        if (index == list.size() - 1) {
            ColorFillActivity.getZoomImageViewOf(activity).setZoomable(true);
            ColorFillActivity.getZoomImageViewOf(activity).setTranslatable(true);
        }
    }

}
