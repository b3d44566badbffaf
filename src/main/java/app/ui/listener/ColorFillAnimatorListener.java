package app.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class ColorFillAnimatorListener extends AnimatorListenerAdapter {
    public final ColorFillActivity activity;

    public ColorFillAnimatorListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the hint container once the animation ends. The null check skips this when the
     * container is absent.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (ColorFillActivity.getNoviceTipViewOf(activity) != null) {
            ColorFillActivity.getNoviceTipViewOf(activity).setVisibility(View.GONE);
        }
    }
}
