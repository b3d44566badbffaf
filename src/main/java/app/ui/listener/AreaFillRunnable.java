package app.ui.listener;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.ui.activity.TestShowActivity;

/**
 * Posted to show one given area in the activity's zoom view.
 */
public class AreaFillRunnable implements Runnable {
    public final TestShowActivity activity;
    public final Area area;

    public AreaFillRunnable(TestShowActivity activity, Area area) {
        this.activity = activity;
        this.area = area;
    }

    @Override
    public void run() {
        TestShowActivity.getZoomImageView(activity).fillArea(area);
    }
}
