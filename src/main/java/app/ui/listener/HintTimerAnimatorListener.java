/*
 * When an animation ends, schedules message 4 on the coloring screen's handler five seconds later.
 * If the activity has no handler yet, one is created first.
 */
package app.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class HintTimerAnimatorListener extends AnimatorListenerAdapter {
    public final ColorFillActivity activity;

    public HintTimerAnimatorListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (ColorFillActivity.getActivityHandlerOf(activity) == null) {
            ColorFillActivity.setActivityHandlerOf(activity, new ColorFillActivity.ActivityHandler(activity));
        } else {
            // Dropping any queued message 4 keeps only one pending, so repeated ends restart the
            // wait instead of stacking messages.
            ColorFillActivity.getActivityHandlerOf(activity).removeMessages(4);
        }
        // Post message 4 again after five seconds
        ColorFillActivity.getActivityHandlerOf(activity).sendEmptyMessageDelayed(4, 5000);
    }
}
