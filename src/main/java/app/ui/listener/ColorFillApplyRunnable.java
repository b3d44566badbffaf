package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import java.util.List;

public class ColorFillApplyRunnable implements Runnable {
    public final ColorFillActivity activity;
    public final List items;

    public ColorFillApplyRunnable(ColorFillActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Hands the whole list to the activity in one call.
     */
    @Override
    public void run() {
        ColorFillActivity.playPaintBucketDrawOf(activity, items);
    }
}
