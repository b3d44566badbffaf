/*
 * An animator listener that sets the activity's zoom hint view to GONE when its fade-out ends, so
 * the faded hint no longer takes space or touches.
 */
package app.paint.core.main.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

/**
 * Takes the zoom hint off the screen once it has faded out.
 */
public class ZoomHintHideListener extends AnimatorListenerAdapter {
    public final ColorFillActivity activity;

    public ZoomHintHideListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View hintView = ColorFillActivity.getZoomHintViewOf(activity);
        // With no hint view present the listener does nothing.
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }
}
