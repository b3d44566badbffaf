/*
 * Animator listener that only acts on repeats. Once the reward view's progress reaches its max, it
 * cancels the repeating animation. One second later it runs ColorFillRepeatRunnable for the
 * pending tip-ball reward.
 */
package app.ui.listener;

import android.animation.Animator;
import android.os.Handler;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class ProgressAnimListener implements Animator.AnimatorListener {
    public final ColorFillActivity activity;


    public ProgressAnimListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

        // Progress must equal max exactly, for example 100 of 100; any lower value lets the
        // animation keep repeating.
        if (ColorFillActivity.getRewardAdViewOf(activity).getProgress() == ColorFillActivity.getRewardAdViewOf(activity).getMax()) {
            if (animation.isRunning()) {
                // Cancelling stops further repeat callbacks, so the delayed runnable is posted
                // once rather than on every cycle.
                animation.cancel();
            }

            new Handler().postDelayed(
                    new ColorFillRepeatRunnable(this),
                    1000L
            );
        }

    }

}
