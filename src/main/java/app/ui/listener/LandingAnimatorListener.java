package app.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.rennonix.paintist.main.ui.activity.LandingActivity;

public class LandingAnimatorListener extends AnimatorListenerAdapter {
    public final LandingActivity activity;

    public LandingAnimatorListener(LandingActivity activity) {
        this.activity = activity;
    }

    /**
     * Waits 500 ms after the animation ends, on the activity's handler, before opening the main
     * screen.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        LandingActivity.postDelayedOnHandler(activity, () -> {
            LandingActivity.openMainActivity(activity);
        }, 500L);
    }
}
