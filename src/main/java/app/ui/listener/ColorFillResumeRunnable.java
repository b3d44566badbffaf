/*
 * Keeps only the activity reference. The music step runs before the color page is shown, and both
 * run on whichever thread later executes the runnable.
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

/**
 * Runs ColorFillActivity.resumeMusicIfNeeded and showColorPage later, as a Runnable.
 */
public class ColorFillResumeRunnable implements Runnable {
    public final ColorFillActivity activity;


    public ColorFillResumeRunnable(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ColorFillActivity.resumeMusicIfNeededOf(activity);
        ColorFillActivity.showColorPageOf(activity);
    }

}
