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
        // The page is made visible and touchable at the start so it can take focus at the end.
        ColorFillActivity.getColorPageView(activity).setVisibility(View.VISIBLE);
        ColorFillActivity.getColorPageView(activity).setClickable(true);
        ColorFillActivity.getColorPageView(activity).setFocusableInTouchMode(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // At the end, progress resets to 0 and the bucket animation stops.
        ColorFillActivity.getProgressBar(activity).setProgress(0);
        ColorFillActivity.stopBucketAnimation(activity);
        ColorFillActivity.getColorPageView(activity).requestFocus();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
