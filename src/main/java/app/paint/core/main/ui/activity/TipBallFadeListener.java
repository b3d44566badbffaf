/*
 * An animator listener for the tip ball's scale-in: it reveals the ball when the animation starts
 * and hands over to the activity's pulse animation when it ends.
 */
package app.paint.core.main.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

/**
 * Shows the tip ball as it scales in, then starts its pulse and countdown.
 */
public class TipBallFadeListener extends AnimatorListenerAdapter {
    public final ColorFillActivity activity;

    public TipBallFadeListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The ball is made visible and clickable at the start rather than the end, so it can be
        // seen and tapped while it is still scaling in.
        View ball = ColorFillActivity.getTipBallLayoutOf(activity);
        ball.setVisibility(View.VISIBLE);
        ball.setClickable(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The follow-up animation starts only after the scale-in has finished.
        ColorFillActivity.startTipBallAnimationOf(activity);
    }
}
