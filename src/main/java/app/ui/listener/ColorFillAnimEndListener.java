/*
 * Animator listener for the tip ball. When the animation starts, it reveals the tip-ball layout
 * and makes it clickable and touch-focusable. When it ends, it resets the reward view's progress
 * to 0, stops the tip-ball animation and gives the layout focus.
 */
package app.ui.listener;

import android.animation.Animator;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class ColorFillAnimEndListener implements Animator.AnimatorListener {
    public final ColorFillActivity activity;


    public ColorFillAnimEndListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ColorFillActivity.getTipBallLayoutOf(activity).setVisibility(View.VISIBLE);
        ColorFillActivity.getTipBallLayoutOf(activity).setClickable(true);
        ColorFillActivity.getTipBallLayoutOf(activity).setFocusableInTouchMode(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ColorFillActivity.getRewardAdViewOf(activity).setProgress(0);
        ColorFillActivity.stopTipBallAnimationOf(activity);
        // Focus can be taken in touch mode here because onAnimationStart already made the layout
        // focusable in touch mode.
        ColorFillActivity.getTipBallLayoutOf(activity).requestFocus();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
