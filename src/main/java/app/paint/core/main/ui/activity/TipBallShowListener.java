package app.paint.core.main.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

/**
 * Once the reward icon has popped out of the tip ball, it flies to the tip button.
 */
public class TipBallShowListener extends AnimatorListenerAdapter {
    public final ColorFillActivity activity;

    public TipBallShowListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ColorFillActivity.hideTipBallOf(activity);
        ColorFillActivity.playTipFlyAnimation(activity);
    }
}
