package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

/**
 * Wraps ColorFillActivity.showEnterAdIfEligible so it can run later as a Runnable.
 */
public class ColorFillStartRunnable implements Runnable {
    public final ColorFillActivity activity;


    public ColorFillStartRunnable(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ColorFillActivity.showEnterAdIfEligibleOf(activity);
    }

}
