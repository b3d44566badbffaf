/*
 * An animator listener that, when its animation ends, sets the given Lottie view to GONE, so the
 * finished animation takes no layout space and gets no touches.
 */
package app.paint.core.main.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

/**
 * Hides the "awesome" animation once it has played.
 */
public class AwesomeAnimListener extends AnimatorListenerAdapter {
    public final ColorFillActivity activity;
    public final LottieAnimationView view;

    public AwesomeAnimListener(ColorFillActivity activity, LottieAnimationView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Only the end event is handled; an Animator that is cancelled also delivers onAnimationEnd,
     * so a cancelled play hides the view as well.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
